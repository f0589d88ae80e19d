// Stand-in for the support library's GridLayoutManager: the app only asks for one column, which
// is how the stand-in RecyclerView always stacks its rows, so there is nothing to keep.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
    }
}
