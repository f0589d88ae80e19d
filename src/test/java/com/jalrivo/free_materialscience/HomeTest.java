/*
 * Drives MainActivity under Robolectric against the server that the base class starts and resets.
 * It checks the nine-tile grid and title, the services a first launch starts, the hour in the
 * start timestamp, where each tile leads, the rate-us dialog chain, offline behaviour, and the
 * topic_id extra. Each test launches a fresh activity. Started activities and services come back
 * from Robolectric's shadow queues, which are emptied as they are read, so each check sees only
 * what happened since the previous read.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.FavouriteActivity;
import com.jalrivo.free_materialscience.activity.FeedbackActivity;
import com.jalrivo.free_materialscience.activity.MainActivity;
import com.jalrivo.free_materialscience.activity.MoreBooksActivity;
import com.jalrivo.free_materialscience.activity.ProgressActivity;
import com.jalrivo.free_materialscience.activity.ReminderActivity;
import com.jalrivo.free_materialscience.activity.SearchActivity;
import com.jalrivo.free_materialscience.activity.StudyAbroad;
import com.jalrivo.free_materialscience.activity.SubjectActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.CheckRecentRun;
import com.jalrivo.free_materialscience.services.OfflineTopicService;
import com.jalrivo.free_materialscience.services.TokenRegistrationService;
import com.jalrivo.free_materialscience.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The home screen: first launch, the nine tiles, the topic_id extra and the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Labels in grid order; the index is the position that tap uses.
     */
    static final String[] TILES = {"Study Materials", "Most Searched topics", "Study Abroad", "Study Reminder",
            "My Progress", "My Favourite", "More Books", "Go for Pro", "Rate Us"};

    /**
     * setup takes the activity through create, start and resume, so the grid exists and its
     * listener is set.
     */
    MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Drains the started-service queue; a second call returns only services started since the
     * first.
     */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }


    /**
     * Clicks the tile position with a null view and returns the activity it started, or null when
     * it only showed a dialog or toast.
     */
    static Intent tap(MainActivity main, int tile) {
        GridView grid = main.findViewById(R.id.grid);
        grid.performItemClick(null, tile, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGridAndFillsTheDatabase() {
        MainActivity main = launch();
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < TILES.length; i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
            assertEquals(TILES[i], label.getText().toString());
        }
        assertEquals("Material Science", main.getActionBar().getTitle());

        // Drains the queue, so the check after the second launch sees only that launch's services.
        List<String> services = startedServices();
        assertTrue(services.contains(TokenRegistrationService.class.getName()));
        assertTrue(services.contains(OfflineTopicService.class.getName()));
        assertTrue(services.contains(CheckRecentRun.class.getName()));

        // Runs the download and waits until every unit's topics are stored; there are more topics
        // than units.
        DatabaseHelper db = downloadContent();
        assertTrue(db.countTopics() > db.countChapters());

        // The first launch is remembered: the next one does not register the device again.
        assertFalse(PrefsHelper.isFirstLaunch(app()));
        // The result is not needed; only the services this launch starts matter.
        launch();
        assertFalse(startedServices().contains(TokenRegistrationService.class.getName()));
    }

    @Test
    public void anAfternoonLaunchIsTimedOnTheTwentyFourHourClock() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now mid-afternoon.
        int offset = Math.floorMod(15 - Instant.now().atZone(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        try {
            launch();
            // Takes characters 11 and 12 of the timestamp as the hour. On a twelve-hour clock
            // 15:00 would read as 03 and fail. The timestamp is the failure message.
            assertTrue(MainActivity.startTimestamp, Integer.parseInt(MainActivity.startTimestamp.substring(11, 13)) >= 12);
        } finally {
            // Restores the zone so later tests run in the usual default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = launch();
        // Content is downloaded first, because with an empty database tile 0 only shows a "please
        // wait" toast.
        downloadContent();
        Class<?>[] screens = {SubjectActivity.class, SearchActivity.class, StudyAbroad.class, ReminderActivity.class,
                ProgressActivity.class, FavouriteActivity.class, MoreBooksActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tap(main, i).getComponent().getClassName());
        }
        // Tile 7 starts an ACTION_VIEW intent for a store page, with no component.
        Intent pro = tap(main, 7);
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pro_materialscience", pro.getDataString());
    }

    @Test
    public void rateUsDialogs() {
        MainActivity main = launch();
        // Tile 8 starts nothing itself; it only shows the first rating dialog.
        assertNull(tap(main, 8));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you happy with the application", shadowOf(rate).getTitle().toString());
        // Positive on the first dialog opens this app's store page.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.free_materialscience",
                shadowOf(main).getNextStartedActivity().getDataString());

        tap(main, 8);
        // Negative on the first dialog leads to "Please help us improve", where neutral opens
        // FeedbackActivity.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog improve = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please help us improve", shadowOf(improve).getTitle().toString());
        press(improve, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(main, 8);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        // Negative on the second dialog just closes it, so no activity is queued.
        press(later, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Offline, the same neutral press shows the "You are offline" dialog instead of opening
        // feedback.
        goOffline();
        tap(main, 8);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("You are offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineTilesShowTheOfflineDialogOrToast() {
        MainActivity main = launch();
        // Online but with nothing downloaded yet, tile 0 only toasts.
        assertNull(tap(main, 0));
        assertEquals("Please wait for a while ", ShadowToast.getTextOfLatestToast());

        goOffline();
        assertNull(tap(main, 0));
        assertEquals("Please Connect to the Internet First", ShadowToast.getTextOfLatestToast());
        // Tiles 1 and 2 show the offline dialog rather than a toast.
        for (int tile = 1; tile <= 2; tile++) {
            assertNull(tap(main, tile));
            assertEquals("You are offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void topicIdExtraOpensTheTopicAndTheMenuOpensSearch() {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("topic_id", "101");
        // With a "topic_id" extra, MainActivity starts TopicDetail straight away and passes the id
        // as "job_id".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("job_id"));

        // A RoboMenuItem carrying only the item id is enough to reach the search branch.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
