package com.jalrivo.free_materialscience;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.OfflineTopicService;
import com.jalrivo.free_materialscience.utils.PrefsHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * What the tests share: the stand-in server, running the main looper while Volley's answers
 * arrive, and running the services that the app starts as the system would.
 */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, or fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Instant reads the real clock; the looper's clock moves 100 ms a turn, so delayed posts run.
        long end = Instant.now().toEpochMilli() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (Instant.now().toEpochMilli() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher entry of the activity so named, as the package manager resolves it for the launcher. */
    public static Intent launcherEntry(String simpleName) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.endsWith("." + simpleName)) {
                return Intent.makeMainActivity(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher entry for " + simpleName);
    }

    public static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses a dialog's button; the dialog hands the press on through the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts each service that the app asked for, as the system would, and returns how many. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int runStartedServices() {
        ShadowApplication shadowApp = shadowOf(app());
        int count = 0;
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; count++) {
            Class cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService(cls, intent).create().handleIntent();
            } else if (Service.class.isAssignableFrom(cls)) {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        }
        return count;
    }

    /**
     * Runs the first-launch download and waits until every unit's topics and the search keywords
     * are stored.
     */
    public static DatabaseHelper downloadContent() {
        Intent intent = new Intent(app(), OfflineTopicService.class);
        Robolectric.buildIntentService(OfflineTopicService.class, intent).create().handleIntent();
        DatabaseHelper db = new DatabaseHelper(app());
        waitFor(() -> db.countChapters() > 0 && db.countTopics() == announcedTopics(db)
                && PrefsHelper.getStringArray("KeywordArray", app()).length > 0);
        return db;
    }

    static int announcedTopics(DatabaseHelper db) {
        int total = 0;
        for (HashMap<String, String> unit : db.getChapters()) {
            total += Integer.parseInt(unit.get(DatabaseHelper.OFFLINECHAPTERTOTAL));
        }
        return total;
    }
}
