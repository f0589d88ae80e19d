/*
 * Volley error callback for the search screen's startup request. It shows the error's message in a
 * short toast on that activity and changes nothing else.
 */
package com.jalrivo.free_materialscience.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SearchErrorListener
        implements Response.ErrorListener
{
    SearchErrorListener(SearchActivity activity)
    {this.activity = activity;}

    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
        Toast.makeText(activity, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    final SearchActivity activity;
}
