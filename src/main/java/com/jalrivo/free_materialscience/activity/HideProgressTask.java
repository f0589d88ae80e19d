/*
 * Runnable for the UI thread that hides the search screen's progress bar, reaching it through the
 * response listener's activity.
 */
package com.jalrivo.free_materialscience.activity;

import android.view.View;

final class HideProgressTask
        implements Runnable
{
    HideProgressTask(SearchResponseListener listener) {this.listener = listener;}

    @Override
    public final void run()
    {
        listener.activity.progressBar.setVisibility(View.INVISIBLE);
    }

    final SearchResponseListener listener;
}
