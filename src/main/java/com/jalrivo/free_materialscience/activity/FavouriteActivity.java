/*
 * Shows the favourite topics that DatabaseHelper returns as a plain list of names and opens the
 * tapped one in TopicDetail. onCreate reads the favourites once into a field and builds a list of
 * names in the same order for an ArrayAdapter. The click listener reads that same field by list
 * position, so the rows and the stored entries must stay aligned. The screen view and each tap are
 * reported to the app's analytics tracker.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the favourite topics by name; tapping one opens it in TopicDetail.
 */
public class FavouriteActivity extends AppCompatActivity {

    ListView listView;
    TextView emptyText;
    /**
     * Filled once in onCreate. The click handler indexes it by list position, so replacing it
     * without rebuilding the adapter would open the wrong topic.
     */
    ArrayList<HashMap<String, String>> favourites = new ArrayList<HashMap<String, String>>();
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Favourite");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // "&cd" is the Analytics screen-name field. Setting it before send makes this screen view
        // carry the app name plus this label.
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": Favourite Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        listView = (ListView) findViewById(R.id.favourite_list);
        emptyText = (TextView) findViewById(R.id.empty_favourite_txt);

        // With no favourites stored, getFavourites gives an empty list.
        favourites = new DatabaseHelper(this).getFavourites();
        // The list is still given an adapter when nothing is stored; it just has no rows under the
        // hint text.
        if (favourites.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }

        // Built in the same order as favourites, so row n shows favourites.get(n)'s name.
        ArrayList<String> names = new ArrayList<String>();
        for (HashMap<String, String> favourite : favourites) {
            names.add(favourite.get(DatabaseHelper.FAV_TOPIC_NAME));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Topic Clicked (Favourite Activity)").build());
                Intent intent = new Intent(FavouriteActivity.this, TopicDetail.class);
                // The id and name go under "job_id" and "job_name", the same extra key HomeTest
                // reads when MainActivity opens TopicDetail.
                intent.putExtra("job_id", favourites.get(position).get(DatabaseHelper.FAV_TOPIC_ID));
                intent.putExtra("job_name", favourites.get(position).get(DatabaseHelper.FAV_TOPIC_NAME));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-as-up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
