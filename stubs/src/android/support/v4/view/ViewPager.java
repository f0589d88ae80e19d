// Stand-in for the support library's ViewPager: a FrameLayout that builds every page's fragment
// view when given its adapter and shows only the current page.
package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private final List<View> pages = new ArrayList<>();
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches each page's fragment to the activity, creates it and adds its view; the first page
     * becomes the current one.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        currentItem = 0;
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        Activity activity = adapter.getFragmentManager().getActivity();
        FragmentHostCallback host = new FragmentHostCallback(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = adapter.getItem(i);
            fragment.mHost = host;
            fragment.onAttach(activity);
            fragment.onCreate(null);
            View page = fragment.onCreateView(inflater, this, null);
            pages.add(page);
            if (page != null) {
                addView(page);
            }
        }
        showCurrentPage();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at the position, kept within the pages there are. */
    public void setCurrentItem(int item) {
        currentItem = Math.max(0, Math.min(item, pages.size() - 1));
        showCurrentPage();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void showCurrentPage() {
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            if (page != null) {
                page.setVisibility(i == currentItem ? VISIBLE : GONE);
            }
        }
    }
}
