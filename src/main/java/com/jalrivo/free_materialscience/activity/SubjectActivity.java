/*
 * Lists the units read from the local database, with each row showing the unit name, its topic
 * count and a 1-based unit number. Tapping a row opens TopicActivity with the unit's id, name and
 * number, but only if the database holds at least one topic; otherwise a toast asks the user to
 * connect. The floating button and the most-searched label both open SearchActivity when
 * NetworkUtils reports a connection, and show an offline alert when it does not. Each tap also
 * sends an analytics event.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.utils.NetworkUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectActivity extends AppCompatActivity {
	
	ListView listView;
	DatabaseHelper dbHelper;
	/**
	 * One map per unit, keyed by the strings DatabaseHelper.getChapters uses; the adapter reads
	 * the same keys.
	 */
	ArrayList<HashMap<String, String>> chapters = null;
	ChapterAdapter adapter;
	TextView mostSearchView;
	Tracker tracker;
	ProgressDialog progressDialog;
	
	/**
	 * Builds a one-button dialog whose "ok" button simply dismisses it.
	 */
	public final void showAlert(Context context, String title, String message) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
		setContentView(com.jalrivo.free_materialscience.R.layout.activity_subject);

		listView = (ListView) findViewById(R.id.subject_list);
		mostSearchView = (TextView) findViewById(R.id.most_search);

		MyApplication application = (MyApplication) getApplication();
		tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
		tracker.set("&cd", getResources().getString(R.string.app_name) + ": Subject Activity ");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		progressDialog=new ProgressDialog(this); 


		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("search Bar(Subject Activity)").build());
				// The search screen is opened only when a connection is present; otherwise the
				// user gets the alert instead.
				if (NetworkUtils.isNetworkAvailable(SubjectActivity.this)) {
					Intent intent = new Intent(SubjectActivity.this, SearchActivity.class);
					startActivity(intent);
				} else {
					showAlert(SubjectActivity.this, "You are offline", "It seems that you are offline");
				}
			}
		});

		mostSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Most Search topics").build());
				if (NetworkUtils.isNetworkAvailable(SubjectActivity.this)) {
					Intent intent = new Intent(SubjectActivity.this, SearchActivity.class);
					startActivity(intent);
				} else {
					showAlert(SubjectActivity.this, "You are offline", "It seems that you are offline");

				}
			}
		});



		//action bar
		if (getSupportActionBar() != null) {
			getSupportActionBar()
			.setTitle(getResources()
					.getString(com.jalrivo.free_materialscience.R.string.app_name));
			getSupportActionBar().setSubtitle("Unit List");
		}

		//enable home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		// Starts as an empty list, so if getChapters throws, the adapter gets an empty list
		// instead of null and shows no rows.
		chapters = new ArrayList<HashMap<String, String>>();
		dbHelper = new DatabaseHelper(this);
		// get the chapters from database
		try {
			chapters = dbHelper.getChapters();
		} catch (CursorIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Set value adapter
		listView.setVisibility(View.VISIBLE);
		// The adapter keeps a reference to this same list object.
		adapter =  new ChapterAdapter(chapters);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		//close this screen on home button click
		this.finish();
		// Any menu item, the home arrow included, closes this screen.
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Holds the views of a chapter row
	 */
	final class ViewHolder {
		LinearLayout rowLayout;
		TextView unitNameView;
		TextView topicCountView;
		TextView unitNumberView;
	}
	/**
	 * Binds each unit map to a row_item layout. The list position doubles as item id and unit
	 * number.
	 */
	public final class ChapterAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> chapters;
		private LayoutInflater inflater=null;


		/**
		 * Construct the adapter with the chapters
		 *
		 * @param chapters   the chapters to set
		 */
		public ChapterAdapter(ArrayList<HashMap<String, String>> chapters) {
			this.chapters = chapters;
			inflater = (LayoutInflater) SubjectActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return chapters.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the unit map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			//link the cache to the views in the layout
			View view = convertView;
			// Inflates a new row only when the ListView has no recycled one to reuse.
			if(view==null){
				view= ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_item, null);
			}
			// A fresh holder is made on every call, so it only groups this row's views while it is
			// being bound.
			ViewHolder holder= new ViewHolder();
			assert view != null;
			holder.rowLayout = (LinearLayout)view.findViewById(R.id.ll);
			holder.unitNameView = (TextView)view.findViewById(R.id.unit);
			holder.topicCountView = (TextView)view.findViewById(R.id.topic);
			holder.unitNumberView = (TextView)view.findViewById(R.id.unitno);

			// The key spellings must match DatabaseHelper exactly. A missing key yields null, and
			// the topic line would then read "null Topics".
			holder.unitNameView.setText(chapters.get(position).get("offineChapterName"));
			holder.topicCountView.setText(chapters.get(position).get("offlinetotalChapter") + " Topics");
			// Positions are zero-based, so the first row reads " Unit : 1".
			holder.unitNumberView.setText(" Unit : " + String.valueOf(position+1));

			// position is final, so each row's listener remembers the unit it was bound to.
			holder.rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					tracker.send(new HitBuilders.EventBuilder()
					.setCategory("Action")
					.setAction(chapters.get(position).get("offineChapterName") + " clicked (Subject Activity)").build());

					// Checks the whole database's topic count, not this unit's, before opening the
					// topic list.
					if (dbHelper.countTopics()>0) 
					{

						//start an activity to show the topics 
						Intent intent = new Intent(SubjectActivity.this,
								TopicActivity.class);

						//put chapter id in the intent add set it 
						intent.putExtra("subid", chapters.get(position).get("offineChapterId"));

						//put chapter name in the intent add set it 
						intent.putExtra("topic_name",
								chapters.get(position).get("offineChapterName"));

						// Sends the same 1-based number that the row displays.
						intent.putExtra("unitno",
								String.valueOf(position+1));
						//launch the topicactivity
						startActivity(intent);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_LONG).show();
					}	
				}
			});
			return view;
		}
	}

}
