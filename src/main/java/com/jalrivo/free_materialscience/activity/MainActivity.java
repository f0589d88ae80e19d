/*
 * Builds the home screen: a grid of nine labelled icons whose click position picks a screen to
 * open, a store page, or a rate-us dialog flow. onCreate does the start-up work first. It sets up
 * crash reporting and analytics, starts a chapter-download service when the local database is
 * empty and the device is online, handles first-launch registration, loads an ad, records the
 * launch time for CheckRecentRun, and follows a "topic_id" extra into TopicDetail. Only then does
 * it wire up the grid. The database helper and the tracker are created in onCreate and reused by
 * the click listener and by onStart, which repeats the empty-database check each time the screen
 * becomes visible.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.adapter.ImageGridAdapter;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.CheckRecentRun;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.services.OfflineTopicService;
import com.jalrivo.free_materialscience.services.TokenRegistrationService;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.jalrivo.free_materialscience.utils.PrefsHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    GridView gridView;
    Tracker tracker;
    DatabaseHelper dbHelper;
    /**
     * topicCount is reassigned in onCreate, onStart and the first grid case. recordCount keeps its
     * initial 0 when countQuestions throws.
     */
    int topicCount, recordCount = 0;
    /**
     * Holds this launch's start time as a formatted string. Because it is static, it is shared
     * across instances and readable without a reference to the activity.
     */
    public static String startTimestamp;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Bound to the "PrefsFile" preferences in onCreate, which is a different file from
     * PrefsHelper.PREFS_NAME.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    /**
     * menuLabels and menuIcons are parallel arrays of nine entries. A grid position indexes both,
     * and the same number selects the switch case in the click listener, so reordering one means
     * reordering the other and the cases.
     */
    String[] menuLabels = {"Study Materials", "Most Searched topics", "Study Abroad", "Study Reminder", "My Progress", "My Favourite", "More Books", "Go for Pro", "Rate Us"};
    int[] menuIcons = {R.drawable.chapter, R.drawable.search, R.drawable.study, R.drawable.reminder, R.drawable.progress, R.drawable.favorite, R.drawable.more_book, R.mipmap.icon, R.drawable.rating};

    /**
     * Shows a titled message with a single "ok" button that only dismisses it. The grid uses it
     * for the offline notices.
     */
    public final void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Clears any launcher badge count each time the home screen is created.
        ShortcutBadger.removeCount(getApplicationContext());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }
        Fabric.with ( this, new Crashlytics () );
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        dbHelper = new DatabaseHelper ( MainActivity.this );
        // Runs before the grid exists. OfflineTopicService works asynchronously, so the count
        // stays zero on this pass and is re-read when the first grid item is tapped.
        topicCount = dbHelper.countChapters ();
        if (topicCount <= 0) {
            if (NetworkUtils.isOnline ( MainActivity.this )) {
                startService ( new Intent(MainActivity.this, OfflineTopicService.class) );
            } else {
                Toast.makeText ( MainActivity.this, "Please connect internet to load chapters first time", Toast.LENGTH_SHORT ).show ();
            }
        }
        // A failure here only shows the exception message in a long toast. Start-up continues with
        // recordCount at 0.
        try {
            recordCount = dbHelper.countQuestions ();
        } catch (Exception e) {
            Toast.makeText ( getApplicationContext (), e.getMessage (), Toast.LENGTH_LONG ).show ();
        }
        // On first launch, token registration starts, entry status is set to false, and the
        // first-launch flag is written as false under PrefsHelper's own file and key. Later
        // launches therefore take the else branch, which reads the stored entry status and writes
        // the same value back.
        if (PrefsHelper.isFirstLaunch ( MainActivity.this )) {
            startService ( new Intent ( this, TokenRegistrationService.class ) );
            PrefsHelper.putEntryStatus ( MainActivity.this, false );
            getSharedPreferences ( PrefsHelper.PREFS_NAME, MODE_PRIVATE ).edit ().putBoolean ( PrefsHelper.KEY_FIRST_LAUNCH, false ).apply ();
        } else {
            boolean isUserOld = PrefsHelper.getEntryStatus ( this );
            PrefsHelper.putEntryStatus ( MainActivity.this, isUserOld );
        }
        // The ad unit id passed here is handed to AdLoader, which starts loading as soon as loadAd
        // is called.
        AdLoader adLoader = new AdLoader ( MainActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" );
        adLoader.loadAd ();

        //Starting CheckRecentRun service here
        prefs = getSharedPreferences ( "PrefsFile", MODE_PRIVATE );
        // commit writes synchronously, so lastRun already holds this launch's time when
        // CheckRecentRun is started a few lines later.
        prefsEditor = prefs.edit ();
        prefsEditor.putLong ( "lastRun", System.currentTimeMillis () );//updating current system time into lastRun
        prefsEditor.commit ();//saves changes
        Log.v ( "MainActivity", "Starting CheckRecentRun service..." );
        startService ( new Intent ( this, CheckRecentRun.class ) );//starting service

        // HH is the 24-hour field, so 14:05:09 and 02:05:09 stay apart. setLenient affects only
        // parsing. startTimestamp is static and is overwritten by every onCreate.
        DateFormat dateFormat = new SimpleDateFormat ( "yyyy/MM/dd HH:mm:ss" );
        dateFormat.setLenient ( false );
        // The formatter is built without a locale or time zone, so the string uses the device
        // defaults. For example, a launch at five past two in the afternoon gives ".../dd
        // 14:05:09".
        Date today = new Date ();
        startTimestamp = dateFormat.format ( today );

        // Bundle keys are unique, so at most one TopicDetail is started. Its value travels under
        // the key "job_id", and if the "topic_id" value is not a String, getString passes null.
        // The home grid is still built underneath it.
        if (getIntent ().getExtras () != null) {
            for (String key : getIntent ().getExtras ().keySet ()) {
                if (key.equals ( "topic_id" )) {
                    Intent intent = new Intent ( MainActivity.this, TopicDetail.class );
                    intent.putExtra ( "job_id", getIntent ().getExtras ().getString ( key ) );
                    startActivity ( intent );
                }
            }
        }

        // The screen name sent with this hit is the app name followed by ": MainActivity ".
        MyApplication application = (MyApplication) getApplication ();
        tracker = application.getTracker ( MyApplication.TrackerType.APP_TRACKER );
        tracker.set ( "&cd",getResources ().getString ( R.string.app_name )+": MainActivity " );
        tracker.send ( new HitBuilders.ScreenViewBuilder ().build () );

        ImageGridAdapter adapter = new ImageGridAdapter ( this, menuLabels, menuIcons );
        gridView = (GridView) findViewById ( R.id.grid );
        gridView.setAdapter ( adapter );

        gridView.setOnItemClickListener ( new AdapterView.OnItemClickListener () {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                switch (position) {
                    // Each case first sends an "Action" event named after its target, then acts.
                    case 0:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Subject Activity" ).build () );

                        // The count is re-read at tap time because the download started in
                        // onCreate or onStart may have filled the table since then. If it is still
                        // empty while online, the download is assumed to be running and the user
                        // is asked to wait.
                        topicCount = dbHelper.countChapters ();
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"Subject Activity");
                        firebaseAnalytics.logEvent ( FirebaseAnalytics.Event.SELECT_CONTENT, params );

                        if (topicCount > 0) {
                            Intent activityChangeIntent = new Intent ( MainActivity.this, SubjectActivity.class );
                            startActivity ( activityChangeIntent );
                        } else {
                            if (NetworkUtils.isOnline ( MainActivity.this )) {
                                Toast.makeText ( getApplicationContext (), "Please wait for a while ", Toast.LENGTH_LONG ).show ();
                            } else {
                                Toast.makeText ( getApplicationContext (), "Please Connect to the Internet First", Toast.LENGTH_LONG ).show ();
                            }
                        }
                        break;

                    // Search and Study Abroad open only when online. Otherwise the shared offline
                    // dialog is shown and nothing starts.
                    case 1:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Search Activity(Main Activity)" ).build () );

                        if (NetworkUtils.isOnline ( MainActivity.this )) {
                            Intent intent = new Intent ( MainActivity.this, SearchActivity.class );
                            startActivity ( intent );
                        } else {
                            showMessageDialog ( MainActivity.this, "You are offline", "It seems that you are offline" );
                        }
                        break;

                    case 2:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Study Abroad" ).build () );

                        if (NetworkUtils.isOnline ( MainActivity.this )) {
                            Intent studyAbroadActivity = new Intent ( MainActivity.this, StudyAbroad.class );
                            startActivity ( studyAbroadActivity );
                        } else {
                            showMessageDialog ( MainActivity.this, "You are offline", "It seems that you are offline" );
                        }
                        break;

                    // Cases 3 to 6 open their screens without any network check.
                    case 3:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Reminder Activity" ).build () );

                        Intent reminderActivity = new Intent ( MainActivity.this, ReminderActivity.class );
                        startActivity ( reminderActivity );
                        break;

                    case 4:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Progress Activity" ).build () );

                        Intent progressIntent = new Intent ( MainActivity.this, ProgressActivity.class );
                        startActivity ( progressIntent );
                        break;

                    case 5:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Favourite Activity" ).build () );

                        Intent favouriteIntent = new Intent ( MainActivity.this, FavouriteActivity.class );
                        startActivity ( favouriteIntent );
                        break;

                    case 6:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "More Books Activity" ).build () );

                        Intent activity = new Intent ( MainActivity.this, MoreBooksActivity.class );
                        startActivity ( activity );
                        break;

                    case 7:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Ad Free (Main Activity)" ).build () );

                        // Opens the Pro listing through whatever app handles ACTION_VIEW for this
                        // address.
                        Intent proIntent = new Intent ( Intent.ACTION_VIEW, Uri.parse ( "https://play.google.com/store/apps/details?id=com.example.pro_materialscience" ) );
                        startActivity ( proIntent );
                        break;

                    // The rate flow has two levels. "yes" opens this app's store page. "No" opens
                    // a second dialog whose "OK" goes to FeedbackActivity (online only, else the
                    // offline dialog) and whose "Later" just dismisses. Each button logs its own
                    // event.
                    case 8:
                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                .setAction ( "Rate us (Main Activity)" ).build () );

                        // This dialog uses the support-library AlertDialog, while the nested
                        // dialog and showMessageDialog use the platform one.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder ( MainActivity.this );
                        builder.setTitle ( "Are you happy with the application" );
                        builder.setMessage ( "Please Rate us, it will take less then a minute" );
                        builder.setPositiveButton ( "yes", new DialogInterface.OnClickListener () {
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                        .setAction ( "Yes (Rate us)" ).build () );

                                // getPackageName builds the listing address from the installed
                                // package, so it follows whatever package this build carries.
                                Intent playIntent = new Intent ( Intent.ACTION_VIEW, Uri.parse ( "https://play.google.com/store/apps/details?id=" + getPackageName () ) );
                                startActivity ( playIntent );
                            }
                        } );
                        builder.setNegativeButton ( "No", new DialogInterface.OnClickListener () {
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                        .setAction ( "No (Rate us)" ).build () );

                                // Built with create() first, so its buttons are attached with
                                // setButton rather than through the builder.
                                AlertDialog alertDialog = new AlertDialog.Builder ( MainActivity.this ).create ();
                                alertDialog.setTitle ( "Please help us improve" );
                                alertDialog.setMessage ( "write to us..." );
                                alertDialog.setButton ( AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener () {
                                            public void onClick(DialogInterface dialog, int which) {
                                                tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                                        .setAction ( "OK (Rate us)" ).build () );

                                                if (NetworkUtils.isOnline ( MainActivity.this )) {
                                                    Intent feedbackIntent = new Intent ( MainActivity.this, FeedbackActivity.class );
                                                    startActivity ( feedbackIntent );
                                                } else {
                                                    showMessageDialog ( MainActivity.this, "You are offline", "It seems that you are offline" );
                                                }
                                            }
                                        } );
                                alertDialog.setButton ( AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        tracker.send ( new HitBuilders.EventBuilder().setCategory ( "Action" )
                                                .setAction ( "Later (Rate us)" ).build () );

                                        dialogInterface.dismiss ();
                                    }
                                } );
                                alertDialog.show ();
                            }
                        } );
                        android.support.v7.app.AlertDialog alert = builder.create ();
                        alert.show ();
                        break;
                }
            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ().inflate ( R.menu.activity_main_actions, menu );
        // Assumes the inflated menu has at least one item and forces the first one visible.
        MenuItem item = menu.getItem ( 0 );
        item.setVisible ( true );
        return true;
    }

    /**
     * Returning true marks every selection as handled, so nothing is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action bar item opens the search screen.

        Intent intent = new Intent ( this, SearchActivity.class );
        startActivity ( intent );

        return true;
    }

    @Override
    public void onStart() {
        super.onStart ();
        // Runs on every return to the foreground, including right after onCreate. While the count
        // is zero and the device is online, each pass sends OfflineTopicService another start
        // request.
        topicCount = dbHelper.countTopics ();
        if (topicCount <= 0) {
            if (NetworkUtils.isOnline ( MainActivity.this )) {
                startService ( new Intent (MainActivity.this, OfflineTopicService.class ) );
            } else {
                Toast.makeText ( MainActivity.this, "Please connect internet to load chapters first time", Toast.LENGTH_SHORT ).show ();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause ();

    }
}
