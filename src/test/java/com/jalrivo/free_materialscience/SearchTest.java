/*
 * Tests the search screen and the three-tab result screen. With content downloaded, SearchActivity
 * shows a most-searched list and suggestions. It starts SearchResultActivity with a "query" extra
 * from the enter key, a suggestion click, a touch at the box's right edge or a tapped list row,
 * and refuses an empty query. SearchResultActivity is built through results(), and its ViewPager
 * pages are read by index: notes at 0, related videos at 1 and the Wikipedia article at 2. Each
 * page fills asynchronously, which is why the tests wait before asserting.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.SearchActivity;
import com.jalrivo.free_materialscience.activity.SearchResultActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.activity.TopicDetailVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search screen and the three result tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    /**
     * Sends a single ACTION_UP event at height 1, which the tested views are expected to act on. x
     * sets the horizontal position; the search-box test passes the box's right edge to hit its
     * icon.
     */
    static void touch(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }


    @Test
    public void mostSearchedListAndSuggestions() {
        // The most-searched list and the suggestions both need downloaded content.
        downloadContent();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.searched_list);
        waitFor(() -> list.getChildCount() > 0);
        // Five most-searched rows are expected, led by lower-case "unit cell", while the box holds
        // eight suggestions led by "Unit Cell".
        assertEquals(5, list.getChildCount());
        assertEquals("unit cell", text(list.getChildAt(0), R.id.topic_list_item));

        AutoCompleteTextView box = search.findViewById(R.id.searchbox);
        assertEquals(8, box.getAdapter().getCount());
        assertEquals("Unit Cell", box.getAdapter().getItem(0));

        // Tapping a most-searched row starts a search whose query is that row's text.
        touch(list.getChildAt(0).findViewById(R.id.topic_list_item), 1);
        assertEquals("unit cell", shadowOf(search).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void enterSuggestionAndIconSubmitButAnEmptyQueryIsRefused() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.searchbox);
        // An enter key with an empty box shows a toast and starts no activity.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Enter some Topic here", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        box.setText("hardness");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("hardness", results.getStringExtra("query"));

        box.setText("Lever Rule");
        // The item click listener is called directly with position 0, and the started query is the
        // text already in the box, "Lever Rule".
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Lever Rule", shadowOf(search).getNextStartedActivity().getStringExtra("query"));

        box.setText("creep");
        // A touch at the box's right edge must submit the current text, as the icon does.
        touch(box, box.getRight());
        assertEquals("creep", shadowOf(search).getNextStartedActivity().getStringExtra("query"));
    }

    /**
     * Builds SearchResultActivity with only the query extra set.
     */
    static SearchResultActivity results(String query) {
        Intent intent = new Intent(app(), SearchResultActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void notesYoutubeAndWikipediaTabs() {
        SearchResultActivity activity = results("unit cell");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The third tab is expected to be labelled Wikipedia, matching page index 2 of the pager.
        assertEquals("Wikipedia", ((TextView) tabs.getChildAt(2)).getText().toString());

        RecyclerView notes = pager.getChildAt(0).findViewById(R.id.searched_list);
        waitFor(() -> notes.getChildCount() > 0);
        assertEquals("Unit Cell", text(notes.getChildAt(0), R.id.topic_list_item));
        // The notes row shows the topic's view count, 154, and a tap opens TopicDetail for topic
        // 101.
        assertEquals("154", text(notes.getChildAt(0), R.id.topic_views));
        touch(notes.getChildAt(0).findViewById(R.id.topic_list_item), 1);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), topic.getComponent().getClassName());
        assertEquals("101", topic.getStringExtra("job_id"));

        // Clicking tab 1 must move the pager to the video page.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView videos = pager.getChildAt(1).findViewById(R.id.related_video_list_view);
        waitFor(() -> videos.getChildCount() > 0);
        View first = videos.getChildAt(0);
        assertEquals("Unit Cell: BCC and FCC Structures Explained", text(first, R.id.related_video_heading));
        ImageView thumbnail = first.findViewById(R.id.youtube_related_thumb_view);
        waitFor(() -> thumbnail.getDrawable() != null);
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailVideo.class.getName(), play.getComponent().getClassName());
        // The chosen video's id is passed to TopicDetailVideo as youtube_video_id.
        assertEquals("uc1BccFcc01", play.getStringExtra("youtube_video_id"));

        tabs.getChildAt(2).performClick();
        View wikipedia = pager.getChildAt(2);
        // For "unit cell", the article page shows its no-result view and hides the web view.
        waitFor(() -> wikipedia.findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wikipedia.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void anAmpersandStaysInTheSearchedQuery() {
        // The query contains an ampersand; exactly two related videos must be listed for it.
        ViewPager pager = results("hardness & miller index").findViewById(R.id.viewpager);
        ListView videos = pager.getChildAt(1).findViewById(R.id.related_video_list_view);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);
        // No article has that title: the "Hardness" one is not shown in its place.
        waitFor(() -> pager.getChildAt(2).findViewById(R.id.noResult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void twoWordQueryFindsTheArticleAndNoNotes() {
        SearchResultActivity activity = results("crystal structure");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        WebView article = pager.getChildAt(2).findViewById(R.id.webview);
        // For "crystal structure", the article is loaded through loadDataWithBaseURL and checked
        // by its opening text. The notes tab gets no rows, and the "Not Result Found" toast
        // appears.
        waitFor(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("A crystal structure is the ordered arrangement"));
        waitFor(() -> "Not Result Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) pager.getChildAt(0).findViewById(R.id.searched_list)).getChildCount());
    }
}
