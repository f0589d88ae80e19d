// Stand-in for the support library's GridLayoutManager: it only keeps its column count; the
// stand-in RecyclerView stacks its rows in one column.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {

    private final int spanCount;

    public GridLayoutManager() {
        this(null, 1);
    }

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
