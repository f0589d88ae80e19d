/*
 * Robolectric tests walk the study screens in the order a user does, building each activity from
 * the intent the previous one started. The path runs from the SubjectActivity unit list through
 * the TopicActivity topic list to the TopicDetail page and TopicDetailVideo. Further tests cover
 * the page's favourite, share, rating, back and offline-PDF actions, and PdfViewer. Content
 * arrives from StandInServer, whose failNext injects errors, while DatabaseHelper's tables and the
 * app's files directory are read directly to confirm what was stored. The inherited waitFor takes
 * a condition for results that arrive asynchronously.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.FeedbackActivity;
import com.jalrivo.free_materialscience.activity.PdfViewer;
import com.jalrivo.free_materialscience.activity.SubjectActivity;
import com.jalrivo.free_materialscience.activity.TopicActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.activity.TopicDetailVideo;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.utils.PrefsHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.StandInServer;

/** Units, topics, the topic page and its actions, and offline reading. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppTestSupport {

    /**
     * Builds TopicActivity as a unit click would, with the unit id in subid, its name in
     * topic_name and unitno fixed at "1".
     */
    static TopicActivity openUnit(String unitId, String unitName) {
        Intent intent = new Intent(app(), TopicActivity.class)
                .putExtra("subid", unitId).putExtra("topic_name", unitName).putExtra("unitno", "1");
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so its children can be read and
     * clicked without a layout pass.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static TopicDetail openTopic(String id, String name) {
        Intent intent = new Intent(app(), TopicDetail.class).putExtra("job_id", id).putExtra("job_name", name);
        return Robolectric.buildActivity(TopicDetail.class, intent).setup().get();
    }


    @Test
    public void emptyTablesReadAsEmptyLists() {
        // With nothing stored, each query returns an empty list rather than null or an exception.
        DatabaseHelper db = new DatabaseHelper(app());
        assertTrue(db.getChapters().isEmpty());
        assertTrue(db.getTopicsByUnit(1).isEmpty());
        assertTrue(db.getAlarms().isEmpty());
        assertTrue(db.getFavourites().isEmpty());
    }

    @Test
    public void unitsThenTopicsThenTheTopicPage() {
        DatabaseHelper db = downloadContent();
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        View unitRow = row(subjects.findViewById(R.id.subject_list), 0);
        assertEquals("Crystal Structure", ((TextView) unitRow.findViewById(R.id.unit)).getText().toString());
        // The count text comes from offlinetotalChapter in the getUnit reply, which StandInServer
        // computes as the length of the unit's topic array.
        assertEquals("3 Topics", ((TextView) unitRow.findViewById(R.id.topic)).getText().toString());
        // The click listener sits on the inner R.id.ll layout of the row.
        unitRow.findViewById(R.id.ll).performClick();
        Intent unit = shadowOf(subjects).getNextStartedActivity();
        assertEquals("1", unit.getStringExtra("subid"));

        // TopicActivity is built from the intent SubjectActivity actually started, so a missing or
        // wrong extra shows up here.
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, unit).setup().get();
        ListView list = topics.findViewById(R.id.notes_list);
        assertEquals(3, list.getAdapter().getCount());
        View topicRow = row(list, 0);
        assertEquals("Unit Cell", ((TextView) topicRow.findViewById(R.id.topic_list_item)).getText().toString());
        topicRow.findViewById(R.id.topic_list_layout).performClick();
        Intent detail = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("job_id"));
        // Opening a topic from the list also writes exactly one history row for it.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history", "topic_name=?", new String[]{"Unit Cell"}));

        TopicDetail page = Robolectric.buildActivity(TopicDetail.class, detail).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View video = page.findViewById(R.id.videoLayout);
        ImageView thumbnail = page.findViewById(R.id.yt);
        // The video title and thumbnail fill in after network replies. The test therefore waits
        // until the layout is visible and the ImageView has a drawable before it reads anything.
        waitFor(() -> video.getVisibility() == View.VISIBLE && thumbnail.getDrawable() != null);
        // The web view receives its HTML through loadData, and the check looks only for the topic
        // heading inside it.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<h3>Unit Cell</h3>"));
        assertEquals("Topic : Unit Cell", ((TextView) page.findViewById(R.id.detail_heading)).getText().toString());
        assertEquals("Unit Cell: BCC and FCC Structures Explained", ((TextView) page.findViewById(R.id.video_title)).getText().toString());

        video.performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailVideo.class.getName(), play.getComponent().getClassName());
        TopicDetailVideo player = Robolectric.buildActivity(TopicDetailVideo.class, play).setup().get();
        // The YouTube id and the video title from the topic page reach the player activity
        // unchanged.
        assertEquals("uc1BccFcc01", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getVideoId());
        assertEquals("Unit Cell: BCC and FCC Structures Explained", ((TextView) player.findViewById(R.id.video_heading)).getText().toString());
    }

    @Test
    public void topicContentErrorShowsAToast() {
        // The next rest.php call with method getContent gets a 500. Volley reports this as a
        // ServerError, whose name the page shows as a toast, and the web view is never loaded.
        StandInServer.failNext("getContent", 1);
        TopicDetail page = openTopic("101", "Unit Cell");
        waitFor(() -> "com.android.volley.ServerError".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData());
    }

    @Test
    public void favouriteOnAndOff() {
        TopicDetail page = openTopic("101", "Unit Cell");
        Button heart = page.findViewById(R.id.fav_btn);
        // The first click stores a favourite row, saves topic id 101 in preferences under the
        // topic name, and switches the button to the filled heart.
        page.findViewById(R.id.fav_layout_btn).performClick();
        DatabaseHelper db = new DatabaseHelper(app());
        assertEquals("Unit Cell", db.getFavourites().get(0).get(DatabaseHelper.FAV_TOPIC_NAME));
        assertEquals(101, PrefsHelper.getInt(app(), "Unit Cell"));
        assertEquals(R.drawable.favorite_fill, shadowOf(heart.getBackground()).getCreatedFromResId());

        // The second click empties the favourite table and restores the outline heart. A newly
        // opened page for the same topic also shows the outline heart, so the removal persists.
        page.findViewById(R.id.fav_layout_btn).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "favourite"));
        assertEquals(R.drawable.heart, shadowOf(heart.getBackground()).getCreatedFromResId());
        Button reopened = openTopic("101", "Unit Cell").findViewById(R.id.fav_btn);
        assertEquals(R.drawable.heart, shadowOf(reopened.getBackground()).getCreatedFromResId());
    }

    @Test
    public void favouriteWorksOffline() {
        // Marking a favourite uses only the local database and preferences, so it works and
        // confirms with a toast while offline.
        goOffline();
        TopicDetail page = openTopic("101", "Unit Cell");
        page.findViewById(R.id.fav_layout_btn).performClick();
        assertEquals("Unit Cell", new DatabaseHelper(app()).getFavourites().get(0).get(DatabaseHelper.FAV_TOPIC_NAME));
        assertEquals("Unit Cell is marked as Favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRateAndBack() {
        TopicDetail page = openTopic("101", "Unit Cell");
        page.findViewById(R.id.share_layout_btn).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text begins with the topic name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Unit Cell read at... Material Science"));

        page.findViewById(R.id.rating_layout_btn).performClick();
        // The positive button opens the app's Play Store page by package name.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.free_materialscience",
                shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.rating_layout_btn).performClick();
        // The negative button opens a second dialog instead of closing, and that dialog's neutral
        // button leads to FeedbackActivity.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please help us improve", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.back_layout_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadedPdfIsReadOffline() {
        // The content download fills the topic list that TopicActivity reads later while offline.
        downloadContent();
        TopicDetail page = openTopic("101", "Unit Cell");
        // Saving finishes asynchronously. The toast marks a file written under the topic name in
        // the files directory, and the offline button is hidden afterwards.
        page.findViewById(R.id.offline_layout_btn).performClick();
        waitFor(() -> "File is saved for offline reading".equals(ShadowToast.getTextOfLatestToast()));
        File pdf = new File(app().getFilesDir(), "Unit Cell.pdf");
        assertTrue(pdf.length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.offline_layout_btn).getVisibility());

        goOffline();
        TopicActivity topics = openUnit("1", "Crystal Structure");
        ListView list = topics.findViewById(R.id.notes_list);
        // Offline, a topic with a saved PDF opens in PdfViewer instead of TopicDetail.
        row(list, 0).findViewById(R.id.topic_list_layout).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), open.getComponent().getClassName());
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, open).setup().get();
        // The viewer's file URI is turned back into a path so it can be compared with the saved
        // file.
        assertEquals(pdf.getPath(), new File(java.net.URI.create(((PDFView) viewer.findViewById(R.id.pdfView)).getFileUri())).getPath());
        assertEquals(View.GONE, viewer.findViewById(R.id.no_pdf).getVisibility());

        // Row 1 has no saved PDF, so offline nothing starts and an alert titled "You are currently
        // offline" appears instead.
        row(list, 1).findViewById(R.id.topic_list_layout).performClick();
        assertNull(shadowOf(topics).getNextStartedActivity());
        assertEquals("You are currently offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pdfViewerWithoutTheFileSaysSo() {
        // No PDF was saved under this name, so the viewer shows its no_pdf view and a toast asking
        // for a download.
        Intent intent = new Intent(app(), PdfViewer.class).putExtra("pdf_name", "Lever Rule");
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_pdf).getVisibility());
        assertEquals("PDF not exist please download it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTopicPdfIsNotSaved() {
        // Topic 999 is not in the data, so StandInServer answers the PDF request with 404. The app
        // reports "Can't Download…" and writes no file.
        TopicDetail page = openTopic("999", "Nothing");
        page.findViewById(R.id.offline_layout_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Can't Download"));
        assertFalse(new File(app().getFilesDir(), "Nothing.pdf").exists());
        assertNotNull(page);
    }
}
