// Stand-in for the support library's RecyclerView: a vertical LinearLayout that shows one row per
// adapter position (nested a_2 = Adapter, w = ViewHolder) and rebuilds them when the adapter's
// observable (field a) is told the data changed.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private a_2<?> adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Attaches the adapter and builds its rows. */
    public void setAdapter(a_2<?> adapter) {
        if (this.adapter != null) {
            this.adapter.a.detach(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.a.attach(this);
        }
        rebuildRows();
    }

    /** Rows always stack in one column here. */
    public void setLayoutManager(GridLayoutManager layoutManager) {
    }

    private void rebuildRows() {
        removeAllViews();
        if (adapter != null) {
            addRows(adapter);
        }
    }

    private <VH extends w> void addRows(a_2<VH> adapter) {
        int count = adapter.a();
        for (int position = 0; position < count; position++) {
            VH holder = adapter.a(this);
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    /** Adapter: makes, fills and counts the rows. */
    public abstract static class a_2<VH extends w> {

        /** Tells the attached lists that the data changed. */
        public final DataObservable a = new DataObservable();

        /** onCreateViewHolder */
        public abstract VH a(ViewGroup parent);

        /** onBindViewHolder */
        public abstract void a(VH holder, int position);

        /** getItemCount */
        public abstract int a();
    }

    /** The lists an adapter is attached to. */
    public static final class DataObservable {

        private final List<RecyclerView> lists = new ArrayList<>();

        void attach(RecyclerView list) {
            if (!lists.contains(list)) {
                lists.add(list);
            }
        }

        void detach(RecyclerView list) {
            lists.remove(list);
        }

        /** notifyDataSetChanged: every attached list builds its rows again. */
        public void a() {
            for (RecyclerView list : new ArrayList<>(lists)) {
                list.rebuildRows();
            }
        }
    }

    /** ViewHolder: one row's view. */
    public static class w {

        public final View itemView;

        public w(View itemView) {
            this.itemView = itemView;
        }
    }
}
