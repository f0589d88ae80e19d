/*
 * Shows the topics for a subject, read from the local SQLite database, as a list of cards, and
 * sends screen and click events to an analytics tracker. onCreate reads the intent extras, fills
 * the list through TopicAdapter and wires the search button, which opens SearchActivity only when
 * a network is available. Each card either records a history row and opens TopicDetail when
 * online, or opens a saved PDF in PdfViewer when offline. Each row's reminder button checks the
 * alarm table and opens either SetNotification or ReminderActivity.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TopicActivity extends AppCompatActivity {

    ListView notesList;
    /**
     * Holds the "subid" extra; it is parsed with Integer.parseInt to select topics, so a missing
     * or non-numeric value throws NumberFormatException.
     */
    String subjectId;
    String topicName;
    /**
     * Holds the "unitno" extra, shown in the action bar title as "Unit : " plus this value, or
     * "Unit : null" when the extra is absent.
     */
    String unitNumber;
    TopicAdapter adapter;
    Tracker tracker;


    /**
     * Rows for the list; each map is read by the keys "offineTopicId", "offineTopicName" and
     * "description".
     */
    ArrayList<HashMap<String,String >> topics=null ;
    /**
     * Used in onCreate to count and load topics; historyDbHelper is the one used to write history
     * rows on card clicks.
     */
    private DatabaseHelper topicDbHelper;
    private DatabaseHelper historyDbHelper;



    /**
     * Builds a dialog whose only button, "ok", dismisses it; used for the offline messages from
     * the search button and from cards.
     */
    public final void showAlertDialog( final Context context, String title, String message){
        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic);

        topicDbHelper= new DatabaseHelper(this);
        notesList = (ListView) findViewById(R.id.notes_list);

        // Extras missing from the intent come back as null.
        Intent intent= getIntent();
        subjectId= intent.getStringExtra("subid");
        topicName= intent.getStringExtra("topic_name");
        unitNumber  = intent.getStringExtra("unitno");

        historyDbHelper= new DatabaseHelper(this);

        FloatingActionButton fab= (FloatingActionButton) findViewById(R.id.fab);

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        // The screen name is set on the tracker before the screen view is sent, so that hit and
        // later hits from this tracker carry it.
        tracker.set("&cd",  getResources().getString(R.string.app_name)+": Topic Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Starts as an empty list so that if the query below throws and is caught, the adapter
        // still gets an empty list rather than null.
        topics=new ArrayList<>();

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("Unit : " + unitNumber );
            getSupportActionBar().setSubtitle(topicName);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // show topic data from DB
        if(topicDbHelper.countTopics()> 0)
        {
            // CursorIndexOutOfBoundsException is only printed; topics then keeps the empty list
            // set above.
            try {
                topics= topicDbHelper.getTopicsByUnit(Integer.parseInt(subjectId));
            }catch (CursorIndexOutOfBoundsException e) {e.printStackTrace();}

            // The list is bound only when at least one topic row exists; with zero rows a toast
            // asks the user to connect instead.
            notesList.setVisibility(View.VISIBLE);
            adapter = new TopicAdapter(topics);
            notesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else  Toast.makeText(TopicActivity.this, "Please connect internet to load chapters first time" , Toast.LENGTH_SHORT).show();



        // Logs the search event first, then opens SearchActivity only if a network is available;
        // otherwise it shows the offline dialog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("search Bar(Topic Activity)").build());
                boolean network=  NetworkUtils.isNetworkAvailable(TopicActivity.this);
                if (network) {

                    Intent intent = new Intent(TopicActivity.this,SearchActivity.class);
                    startActivity(intent);
                }

                else { showAlertDialog(TopicActivity.this,"You are offline","It seems that you are offline");}
            }
        });
    }



    /**
     * Every menu item, including the up arrow, finishes this activity before the default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TopicActivity.this.finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds each topic map to a card row with a reminder button and a click handler; it reads the
     * list passed to it, not the activity's topics field.
     */
    public final class TopicAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> topicList;
        private LayoutInflater inflater = null;
        HashMap<String,String > currentTopic;



        /**
         * Stores the list reference it is given.
         */
        public TopicAdapter(ArrayList<HashMap<String, String>> topicList) {
            this.topicList = topicList;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when no recycled view is passed in; the holder is then
            // rebuilt from the row's views on every call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                assert inflater != null;
                convertView = inflater.inflate(R.layout.topic_list_row_item, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.topicNameView = (TextView) convertView.findViewById(R.id.topic_list_item);
            holder.descriptionView=(TextView) convertView.findViewById(R.id.topic_views);
            holder.reminderButton=(TextView)convertView.findViewById(R.id.reminder_btn);
            holder.cardLayout=(CardView)convertView.findViewById(R.id.topic_list_layout);


            currentTopic= new HashMap<>();
            currentTopic= topicList.get(position);

            holder.topicNameView.setText(topicList.get(position).get("offineTopicName"));
            holder.descriptionView.setText(topicList.get(position).get("description"));
            // Appends a bold, coloured "...Read More" after the description text.
            holder.descriptionView.append( Html.fromHtml("<b><medium><font color=\"#00007f\">   ...Read More </font></medium></b>"));
            holder.reminderButton.setOnClickListener(new View.OnClickListener() {

                // These fields are set from the clicked row each time onClick runs.
                String topicName= null;
                int topicId=-1;
                @Override
                public void onClick(View view) {

                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Alarm Clicked (Topic Activity)").build());

                    DatabaseHelper helper= new DatabaseHelper(TopicActivity.this);
                    // The stored id is a string; a non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    topicId = Integer.parseInt(topicList.get(position).get("offineTopicId"));
                    topicName = topicList.get(position).get("offineTopicName");

                    Log.i("Edit Button Clicked", "**********");

                    // look up whether an alarm already exists for this topic
                    SQLiteDatabase db = helper.getReadableDatabase();
                    boolean isAlarmAvailalble = true;
                    // Asks the alarm table for rows whose topic_id equals this topic's id; a count
                    // of zero means no alarm exists yet.
                    Cursor cursor = db.query("alarm", new String[]{"topic_id"},
                            "topic_id=" + topicId, null, null, null, null, null);
                    // Both branches close the cursor and database before the flag is used, so
                    // nothing stays open when another activity starts.
                    if (cursor.getCount() <= 0) {
                        cursor.close();
                        db.close();
                        isAlarmAvailalble = false;
                    } else {
                        cursor.close();
                        db.close();
                    }

                    // With no alarm, SetNotification gets the int id and name to create one;
                    // otherwise a toast explains that the alarm exists and ReminderActivity is
                    // opened.
                    if(isAlarmAvailalble==false){
                        Intent intent=new Intent(TopicActivity.this,SetNotification.class);
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("topic_name",topicName);
                        startActivity(intent);
                        TopicAdapter.this.notifyDataSetChanged();
                    }else{Toast.makeText(TopicActivity.this,"Alarm is already set for "+topicName+" "+"for edit or delete "+"go to Reminders",Toast.LENGTH_SHORT).show();
                        Intent reminderIntent=new Intent(TopicActivity.this,ReminderActivity.class);
                        startActivity(reminderIntent);}

                }
            });



            // Even positions get topic_background and odd positions get white, e.g. rows 0, 1, 2
            // are coloured, white, coloured.
            if (position % 2== 0)
            {
                holder.cardLayout.setBackgroundColor(ContextCompat.getColor(TopicActivity.this, R.color.topic_background));
            }
            else holder.cardLayout.setBackgroundColor(ContextCompat.getColor(TopicActivity.this, R.color.white));

            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Id and name are read again from the row at click time.
                    String topicId = topicList.get(position).get("offineTopicId");
                    String topicName = topicList.get(position).get("offineTopicName");

                    // Online: the PDF is looked for in the app's files directory as the topic name
                    // plus ".pdf", e.g. "Alloys" gives "Alloys.pdf", and the result is passed to
                    // TopicDetail as "status".
                    if (NetworkUtils.isNetworkAvailable(TopicActivity.this)) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(topicName + "Clicked(Topic Activity)").build());
                        Boolean isDownloaded = new File(getApplicationContext().getFilesDir(), topicName + ".pdf").exists();
                        Intent intent = new Intent(TopicActivity.this, TopicDetail.class);
                        intent.putExtra("job_id", topicId);
                        intent.putExtra("job_name", topicName);
                        intent.putExtra("status", isDownloaded);

                        // record the opened topic in the history table
                        int id = Integer.parseInt(topicId);
                        // The history row is written before TopicDetail starts; every online open
                        // of a card inserts another row with this id and name.
                        SQLiteDatabase db =historyDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("topic_id",id);
                        values.put("topic_name",topicName);

                        db.insert("history",null,values);
                        db.close();


                        startActivity(intent);

                    }  else{
                        // Offline: only a topic whose PDF already exists can be opened, in
                        // PdfViewer by name; otherwise a dialog asks the user to download it when
                        // online.
                        Boolean isDownloaded = new File(getApplicationContext().getFilesDir(), topicName + ".pdf").exists();
                        if(isDownloaded){
                            Intent intent= new Intent(TopicActivity.this, PdfViewer.class);
                            intent.putExtra("pdf_name",topicName);
                            startActivity(intent);
                        }else showAlertDialog(TopicActivity.this,"You are currently offline","Download the topic when you connect to the internet for offline reading");
                    }
                }
            });
            return convertView;
        }



        /**
         * Groups the four views of a row that getView fills in.
         */
        final class ViewHolder {

            TextView topicNameView;
            TextView descriptionView;
            TextView reminderButton;
            CardView cardLayout;

        }

    }

}
