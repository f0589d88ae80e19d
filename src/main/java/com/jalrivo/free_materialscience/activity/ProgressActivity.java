/*
 * Shows the reading history stored in the history table as a list and lets the user open, select
 * or delete its entries. onCreate binds the views, then loadHistory reads every history row into
 * historyData and builds a topics list of NamedValue items in the same order, which feeds
 * HistoryListAdapter. Long-pressing an item flips the static selectionMode flag. The two delete
 * buttons remove all rows or only the rows of the selected topics, then restart the activity so
 * the list is rebuilt from the database. Tapping an item opens TopicDetail for that topic when a
 * network is available, and shows an offline dialog otherwise.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.adapter.HistoryListAdapter;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.model.NamedValue;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressActivity extends AppCompatActivity {
    /**
     * Static, so its value is shared across instances and is kept through the restart that follows
     * a delete; a long press on any list item flips it.
     */
    public static boolean selectionMode = false;
    /**
     * Holds one map per history row, with string values under "_id", "topic_id" and "topic_name".
     * Its order matches topics, so a single list position indexes both.
     */
    ArrayList<HashMap<String, String>> historyData = null;
    ListView historyList;
    View emptyView;
    Button deleteAllButton;
    Button deleteSelectedButton;
    DatabaseHelper dbHelper;
    TextView emptyText;
    /**
     * Filled by loadHistory and handed to the adapter, so the delete handler reads each item's
     * selected flag back from these same objects through adapter.items.
     */
    ArrayList<NamedValue> topics;
    LinearLayout topLayout;
    private HistoryListAdapter adapter = null;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(" Progress ");
            getSupportActionBar().setSubtitle("Here is your reading progress");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // The screen name is set on the tracker before the screen view is sent, so the hit carries
        // it.
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Progress Activity ");
        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        historyList = (ListView) findViewById(R.id.history_list);
        emptyView = this.findViewById(R.id.view2);
        emptyText = (TextView) findViewById(R.id.textView4);
        topLayout = (LinearLayout) findViewById(R.id.linTop);
        // Made visible here because loadHistory hides it again when the history is empty, so this
        // must come before that call.
        topLayout.setVisibility(View.VISIBLE);
        deleteAllButton = (Button) findViewById(R.id.deleteAll);
        deleteSelectedButton = (Button) findViewById(R.id.deleteSelected);
        dbHelper = new DatabaseHelper(this);
        topics = new ArrayList<NamedValue>();
        // Must run after dbHelper and topics are created and the views above are bound, because it
        // fills topics and may change those views' visibility.
        loadHistory();

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Delete All topic(Progress Activity)").build());

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Removes every row of the history table in one statement.
                db.execSQL("delete from history");
                db.close();
                // Restarting with the same intent reruns onCreate, which reloads the now-empty
                // table and shows the empty state.
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
        });
        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Delete Selected topic(Progress Activity)").build());

                StringBuffer responseText = new StringBuffer();
                responseText.append("The following were Deleted...\n");

                ArrayList<NamedValue> items = adapter.items;
                for (int i = 0; i < items.size(); i++) {
                    NamedValue item = items.get(i);
                    if (item.selected == true) {

                        responseText.append("\n" + item.value);
                        // item.name holds the topic id text that loadHistory passed to NamedValue,
                        // and it is parsed back to an int here.
                        int topic_id = Integer.parseInt(item.name);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Deletes every history row with this topic id, so repeated entries of one
                        // topic all go. The database is opened and closed once for each selected
                        // item.
                        db.delete("history", "topic_id="
                                + String.valueOf(topic_id), null);
                        db.close();
                    }

                }
                // The toast appears even when no item was selected.
                Toast.makeText(ProgressActivity.this, "Deleted successfully",
                        Toast.LENGTH_LONG).show();
                // Uses the same restart as Delete All, so the list is rebuilt from the remaining
                // rows.
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
        });
    }

    /**
     * Copies every history row into historyData and topics, then sets up the adapter and the click
     * and long-press handlers. The catch turns the empty-table case into the empty view.
     */
    private void loadHistory() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("history", new String[]{"_id", "topic_id",
                                    "topic_name"}, null, null, null,
                            null, null, null);
            ArrayList<HashMap<String, String>> array_list = null;
            if (cursor != null) {
                cursor.moveToFirst();
                array_list = new ArrayList<HashMap<String, String>>();
                cursor.moveToFirst();
                // An empty table makes the first read throw, handled below; the cursor and the
                // database are closed either way.
                try {
                    do {
                        // The dbHelper fields serve as scratch holders for the current row. For
                        // example, a row with _id 5, topic_id 12 and topic_name "Alloys" becomes
                        // {"_id":"5","topic_id":"12","topic_name":"Alloys"}.
                        dbHelper.historyRowId = cursor.getLong(cursor
                                .getColumnIndex("_id"));
                        dbHelper.historyTopicName = cursor.getString(cursor
                                .getColumnIndex("topic_name"));
                        dbHelper.historyTopicId = cursor.getInt(cursor
                                .getColumnIndex("topic_id"));
                        HashMap<String, String> mp = new HashMap<String, String>();
                        mp.put("_id", String.valueOf(dbHelper.historyRowId));
                        mp.put("topic_name", dbHelper.historyTopicName);
                        mp.put("topic_id", String.valueOf(dbHelper.historyTopicId));
                        array_list.add(mp);
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                    db.close();
                }
            }
            historyData = array_list;

            for (int i = 0; i < historyData.size(); i++) {
                // The topic id is passed first and the name second, which is the order the delete
                // handler relies on when it parses item.name.
                NamedValue topic = new NamedValue(historyData.get(i)
                        .get("topic_id"), historyData.get(i).get("topic_name"));
                topics.add(topic);
            }


            historyList = (ListView) findViewById(R.id.history_list);

            adapter = new HistoryListAdapter(ProgressActivity.this,
                    topics);
            historyList
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                       int position, long id) {
                            // Each long press switches between normal and selection mode, and the
                            // adapter is told to redraw its rows.
                            selectionMode = !selectionMode;
                            onResume();
                            adapter.notifyDataSetChanged();
                            return true;
                        }

                    });
            historyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Topic List Clicked (Progress Activity)").build());
                    if (NetworkUtils.isNetworkAvailable(ProgressActivity.this)) {
                        Intent intent = new Intent(ProgressActivity.this, TopicDetail.class);
                        // position indexes historyData because topics was built from it in the
                        // same order. The id and name are sent under the "job_id" and "job_name"
                        // keys.
                        intent.putExtra("job_id", historyData.get(position).get("topic_id"));
                        intent.putExtra("job_name", historyData.get(position).get("topic_name"));
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                ProgressActivity.this);

                        alertDialogBuilder.setMessage("It seems that you are offline");
                        alertDialogBuilder.setTitle("You are offline");
                        alertDialogBuilder
                                .setNeutralButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }
                }
            });
        } catch (CursorIndexOutOfBoundsException e) {
            // Reached when the first row read fails on an empty table. In that case no adapter or
            // click handler is set.
            Toast.makeText(ProgressActivity.this,
                    "No History available", Toast.LENGTH_LONG).show();
            emptyText.setVisibility(View.VISIBLE);
            // Swaps topLayout for the empty text, since there are no rows to list or delete.
            topLayout.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow enabled in onCreate, closes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
