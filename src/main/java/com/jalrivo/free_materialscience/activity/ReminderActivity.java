/*
 * Builds the reminder screen from the alarm rows returned by the database helper and opens an Edit
 * / Remove / Later dialog when a row is tapped. Edit starts EditNotification with the row's topic
 * id, topic name and request code. Remove deletes the alarm row with that request code, cancels
 * the matching broadcast PendingIntent through the alarm service, and then restarts this activity
 * so the list is read again. Each screen view and button press is also sent to the analytics
 * tracker.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.services.Receiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the stored reminders and offers edit or remove for each one. Each row map carries
 * "topic_id" and "request_code" as well as the two keys it displays; "checkBox" holds the topic
 * name.
 */
public class ReminderActivity extends AppCompatActivity{

    /**
     * Taken from the application in onCreate; the dialog buttons use it to send their events.
     */
    Tracker tracker;

    /**
     * The adapter is built over this same list, so a click position indexes it directly and gives
     * the tapped row's full map.
     */
    private ArrayList<HashMap<String, String>> reminderList = null;
    private ListAdapter adapter = null;

    ListView listView = null;
    TextView emptyText;
    DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Set Reminder Topics");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //tracking
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        // "&cd" is the screen-name field. It is set before the screen-view hit so that hit carries
        // the name.
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Reminder Activity ");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        dbHelper = new DatabaseHelper(this);

        reminderList = new ArrayList<HashMap<String, String>>();
        emptyText = (TextView)findViewById(R.id.empty_alarm_txt);

        // With no alarms stored, getAlarms gives an empty list and the empty-state text shows.
        try {
            // A CursorIndexOutOfBoundsException from this call is caught below and also shows the
            // empty-state text; in that case no adapter or click listener is installed.
            reminderList = dbHelper.getAlarms();
            if (reminderList.isEmpty()) emptyText.setVisibility(View.VISIBLE);

            // Only "checkBox" and "btalarm_time" are bound, in that order, to R.id.name and
            // R.id.btalarm_time. The other keys stay in the map for the click handlers.
            adapter = new SimpleAdapter(ReminderActivity.this, reminderList, R.layout.reminder_list_item, new String[]{"checkBox", "btalarm_time"}, new int[]{
                    R.id.name, R.id.btalarm_time});

            listView = (ListView) findViewById(R.id.reminder_list);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {

                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("List Clicked (Reminder Activity)").build());

                    AlertDialog.Builder builder = new AlertDialog.Builder(ReminderActivity.this);
                    builder.setMessage("Do you want to edit or remove reminder");
                    builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(" Edit Clicked (Reminder Activity)").build());
                            Intent edit = new Intent(ReminderActivity.this, EditNotification.class);
                            // Ids are held as strings in the row map and parsed back to int here.
                            // A missing or non-numeric value would throw.
                            edit.putExtra("topic_id", Integer.parseInt(reminderList.get(position).get("topic_id")));
                            edit.putExtra("topic_name", reminderList.get(position).get("checkBox"));
                            edit.putExtra("request_code", Integer.parseInt(reminderList.get(position).get("request_code")));
                            startActivity(edit);
                        }
                    });

                    builder.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(" Remove Clicked (Reminder Activity)").build());
                            // Only its dbHelper field is used, as a way to reach a writable
                            // database.
                            EditNotification notification = new EditNotification();
                            Context context = ReminderActivity.this;
                            int requestCode = Integer.parseInt(reminderList.get(position).get("request_code"));

                            // delete the stored alarm and cancel its scheduled broadcast
                            notification.dbHelper = new DatabaseHelper(context.getApplicationContext());
                            SQLiteDatabase db = notification.dbHelper.getWritableDatabase();
                            // The where clause is built by concatenation, e.g. request code 7
                            // gives "request_code=7", so every row with that code is deleted.
                            db.delete("alarm", "request_code=".concat(String.valueOf(requestCode)), null);
                            db.close();
                            // AlarmManager.cancel matches an existing alarm only when the request
                            // code and an equal intent (same target, Receiver) match the ones used
                            // when it was scheduled.
                            PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, new Intent(context, Receiver.class), 0);
                            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);

                            // Finishing and restarting with the original intent runs onCreate
                            // again, so the list is rebuilt without the removed row.
                            Intent myIntent = getIntent();

                            finish();
                            startActivity(myIntent);
                        }
                    });
                    // Closes the dialog without changing anything.
                    builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(" Later Clicked (Reminder Activity)").build());
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });
        }
        catch(CursorIndexOutOfBoundsException e){
            emptyText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();

        return super.onOptionsItemSelected(item);
    }
}
