/*
 * Covers the secondary screens. Each test builds an activity with Robolectric and checks views,
 * toasts, stored rows or the next started intent. Opening topics fills ProgressActivity, whose
 * rows can be opened, checked and deleted. A topic marked as favourite appears in
 * FavouriteActivity. Each MoreBooksActivity button starts AppList with a branch name, and feedback
 * is refused when empty but otherwise reaches StandInServer. StudyAbroad loads its page, and the
 * video list either reports a failed request or lists six videos, the first of which plays in
 * YoutubePlayerViewActivity. Topic navigation reuses StudyTest's openUnit, row and openTopic
 * helpers.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrivo.free_materialscience.activity.AppList;
import com.jalrivo.free_materialscience.activity.FavouriteActivity;
import com.jalrivo.free_materialscience.activity.FeedbackActivity;
import com.jalrivo.free_materialscience.activity.MoreBooksActivity;
import com.jalrivo.free_materialscience.activity.ProgressActivity;
import com.jalrivo.free_materialscience.activity.StudyAbroad;
import com.jalrivo.free_materialscience.activity.TopicActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.activity.YoutubePlayerViewActivity;
import com.jalrivo.free_materialscience.activity.YoutubeVideoListActivity;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Progress, favourites, more books, feedback, study abroad and the video lectures. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {


    @Test
    public void progressListsOpenedTopicsAndDeletes() {
        // Content is downloaded first so the unit and its topics exist in the database.
        DatabaseHelper db = downloadContent();
        TopicActivity topics = StudyTest.openUnit("1", "Crystal Structure");
        ListView topicList = topics.findViewById(R.id.notes_list);
        // Clicking the first three topic rows is expected to leave three history rows.
        for (int i = 0; i < 3; i++) {
            StudyTest.row(topicList, i).findViewById(R.id.topic_list_layout).performClick();
        }

        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        ListView history = progress.findViewById(R.id.history_list);
        assertEquals(3, history.getAdapter().getCount());
        View first = history.getAdapter().getView(0, null, history);
        // History row 0 must be "Unit Cell"; clicking it reopens TopicDetail with job_id 101,
        // which is also the row deleted next.
        assertEquals("Unit Cell", text(first, R.id.history_heading_text));
        history.performItemClick(null, 0, 0);
        Intent open = shadowOf(progress).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("job_id"));

        ((CheckBox) first.findViewById(R.id.history_check_box)).performClick();
        // deleteSelected removes only the checked row: three rows minus one leaves two, none of
        // them with topic_id 101.
        progress.findViewById(R.id.deleteSelected).performClick();
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history", "topic_id=101", null));

        // deleteAll empties the table; a new ProgressActivity then shows its empty text and the
        // "No History available" toast.
        progress.findViewById(R.id.deleteAll).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
        ProgressActivity empty = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView4).getVisibility());
        assertEquals("No History available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListOpensTheTopic() {
        // Before any favourite is saved, the empty text must be visible.
        FavouriteActivity none = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_favourite_txt).getVisibility());

        // The favourite button on the screen for topic 102 stores the topic, and the list then
        // shows it by name.
        StudyTest.openTopic("102", "Miller Indices").findViewById(R.id.fav_layout_btn).performClick();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.favourite_list);
        assertEquals("Miller Indices", list.getAdapter().getItem(0));
        assertEquals(View.GONE, favourites.findViewById(R.id.empty_favourite_txt).getVisibility());
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        // Opening the row passes both the id as job_id and the name as job_name.
        assertEquals("102", open.getStringExtra("job_id"));
        assertEquals("Miller Indices", open.getStringExtra("job_name"));
    }

    @Test
    public void moreBooksBranchesOpenTheirAppLists() {
        MoreBooksActivity books = Robolectric.buildActivity(MoreBooksActivity.class).setup().get();
        // buttons and branches are parallel arrays: the i-th button must start AppList with the
        // i-th name, trailing spaces included, so both arrays need the same order and length.
        int[] buttons = {R.id.computer, R.id.mechanical, R.id.civil, R.id.electronics, R.id.electrical, R.id.tele, R.id.machine, R.id.common};
        String[] branches = {"BASIC COMPUTER SCIENCE ", "TOTAL MECHANICAL ENGINEERING ", "TOTAL CIVIL ENGINEERING",
                "TOTAL ELECTRONIC ENGINEERING", "TOTAL ELECTRICAL ENGINEERING", "TELECOMMUNICATIONS", "MACHINE LEARNING ", "COMMON SUBJECT "};
        // After the loop, last holds the intent from the final button, "COMMON SUBJECT ", which
        // then opens AppList.
        Intent last = null;
        for (int i = 0; i < buttons.length; i++) {
            books.findViewById(buttons[i]).performClick();
            last = shadowOf(books).getNextStartedActivity();
            assertEquals(AppList.class.getName(), last.getComponent().getClassName());
            assertEquals(branches[i], last.getStringExtra("branch_name"));
        }

        AppList apps = Robolectric.buildActivity(AppList.class, last).setup().get();
        ListView list = apps.findViewById(R.id.notes_list);
        // The app list fills asynchronously and is expected to show exactly two rows for this
        // branch.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("COMMON SUBJECT ", text(apps.getWindow().getDecorView(), R.id.branch));
        View row = list.getChildAt(0);
        ImageView icon = row.findViewById(R.id.thumbnail);
        // The row icon also loads later, so the test waits for a drawable before clicking the row.
        waitFor(() -> icon.getDrawable() != null);
        row.findViewById(R.id.app_list_layout).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The row opens an ACTION_VIEW intent to a store details page whose package id starts with
        // the fixed prefix.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.studyapps."));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With an empty text box nothing is sent, and only the prompt toast appears.
        feedback.findViewById(R.id.send_feedback).performClick();
        assertEquals("Write your feedback first", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("More questions on creep, please");
        feedback.findViewById(R.id.send_feedback).performClick();
        // Sending finishes asynchronously, so the test waits for the thank-you toast. Only then
        // does it check that exactly one text was recorded and that the screen is finishing.
        waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandInServer.feedback().size());
        assertEquals("More questions on creep, please", StandInServer.feedback().get(0));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void studyAbroadLoadsTheCounsellingPage() {
        StudyAbroad abroad = Robolectric.buildActivity(StudyAbroad.class).setup().get();
        // The page must already be loaded into the web view when setup returns.
        assertEquals("http://www.counselling-portal.example/free-counselling/",
                shadowOf((WebView) abroad.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aFailedVideoListHidesTheBarAndSaysSo() {
        // After StandInServer.failNext for "eiamVideo", the list screen must show the error toast
        // and hide its progress bar.
        StandInServer.failNext("eiamVideo", 1);
        YoutubeVideoListActivity videos = Robolectric.buildActivity(YoutubeVideoListActivity.class).setup().get();
        waitFor(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, videos.findViewById(R.id.video_progressBar).getVisibility());
    }

    @Test
    public void videoLecturesListThenPlay() {
        YoutubeVideoListActivity videos = Robolectric.buildActivity(YoutubeVideoListActivity.class,
                launcherEntry("YoutubeVideoListActivity")).setup().get();
        ListView list = videos.findViewById(R.id.video_list_view);
        // Both conditions are needed: rows appear only after layout, and the adapter count
        // confirms that all six videos arrived.
        waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 6);
        View row = list.getChildAt(0);
        assertEquals("Unit Cell: BCC and FCC Structures Explained", text(row, R.id.video_heading));
        ImageView thumbnail = row.findViewById(R.id.youtube_thumb_view);
        // The row thumbnail loads separately, so the test waits until a drawable is set.
        waitFor(() -> thumbnail.getDrawable() != null);

        // The channel view inside a row opens the channel page with ACTION_VIEW rather than the
        // player.
        row.findViewById(R.id.channel).performClick();
        Intent channel = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://www.youtube.com/channel/UCmaterialsLectureHall", channel.getDataString());

        // Clicking the row itself starts the player, which shows the first video's id, heading and
        // description.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubePlayerViewActivity.class.getName(), play.getComponent().getClassName());
        YoutubePlayerViewActivity player = Robolectric.buildActivity(YoutubePlayerViewActivity.class, play).setup().get();
        assertEquals("uc1BccFcc01", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getVideoId());
        assertEquals("Unit Cell: BCC and FCC Structures Explained", text(player.getWindow().getDecorView(), R.id.video_heading));
        assertEquals("Atoms per cell, coordination number and packing factor of cubic unit cells.",
                text(player.getWindow().getDecorView(), R.id.video_desc));
        // Building the player starts no further activity.
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
