/*
 * Lets the user pick a date and time for a reminder on a topic passed in by the launching intent,
 * stores it as a row in the "alarm" table, and schedules a broadcast to Receiver for that moment.
 * The date and time listeners write into the shared calendar field, and the save handler reads it,
 * so the alarm fires at whatever the pickers last set. If the user never opens a picker, it fires
 * at the moment the screen was created. Each save takes the last stored request code plus one and
 * uses it both as the row's request_code and as the PendingIntent request code. Cancel only logs
 * an event and closes the screen.
 */
package com.jalrivo.free_materialscience.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.services.Receiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SetNotification extends AppCompatActivity {

	Tracker tracker;
	private TextView dateView;
	/**
	 * Created as "now" in onCreate. Only year, month, day, hour and minute are ever changed, so
	 * the seconds and milliseconds from creation time stay in the scheduled timestamp.
	 */
	private Calendar calendar;
	private TextView timeView;
	private Button saveButton, cancelButton;
	private DatabaseHelper dbHelper=null;
	private TextView topicView;
	private String topicName;
	private int topicId;
	/**
	 * Reassigned on every save: the database's last request code plus one.
	 */
	private int requestCode;
	private AlarmManager alarmManager=null;
	ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//This removes the title bar from the activity.

		setContentView(com.jalrivo.free_materialscience.R.layout.activity_set_notification);

		MyApplication application = (MyApplication) getApplication();
		tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
		// "&cd" is the screen-name field, so the screen view sent next is recorded under this
		// label.
		tracker.set("&cd", getResources().getString(R.string.app_name) + ": SetAlarm Activity ");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		calendar = Calendar.getInstance();
		dateView = (TextView) findViewById(com.jalrivo.free_materialscience.R.id.tvsetdate);
		timeView = (TextView) findViewById(com.jalrivo.free_materialscience.R.id.tvsettime);
		topicView = (TextView) findViewById(R.id.topic_name);
		saveButton = (Button) findViewById(R.id.btnsave);
		cancelButton = (Button) findViewById(R.id.btncancel);

		// Get the intent that started this activity
		Intent intent = getIntent();

		//get the extras
		Bundle extras = intent.getExtras();
		assert extras != null;

		//topic id
		topicId = extras.getInt("topic_id");

		//topic name
		topicName = extras.getString("topic_name");

		//set topic name in text view
		topicView.setText(topicName);

		// date picker dialog
		final OnDateSetListener dateListener = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				// DatePicker months are zero-based like Calendar.MONTH, so the value passes
				// straight through; choosing March gives 2 here.
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Shows two-digit day, two-digit month and four-digit year, separated by hyphens.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
				dateView.setText(dateFormat.format(calendar.getTime()));
			}
		};
		final OnTimeSetListener timeListener = new OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// HOUR_OF_DAY takes the 0–23 hour, matching the 24-hour picker opened below.
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);

                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
				timeView.setText(dateFormat.format(calendar.getTime()));

			}
		};
		/**
		 * on Select date
		 */
		dateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the calendar's current fields, so reopening it shows the
				// last chosen date.
				new DatePickerDialog(SetNotification.this, dateListener, calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		/**
		 * On Select time
		 */
		timeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final true selects the 24-hour clock view.
				new TimePickerDialog(SetNotification.this, timeListener, calendar
						.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		});
		
		/**
		 * Cancel Alarm
		 */
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//cancel action
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Cancel Alarm (SetAlarm Activity)").build());
				finish();
			}
		});

		/**
		 * Set Alarm
		 */
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//save action
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Save Alarm (SetAlarm Activity)").build());
				// finish() only asks for the activity to close; the rest of this handler still
				// runs to the end.
				finish();

				long selectedTimestamp = calendar.getTimeInMillis();

				if (dbHelper==null)
				dbHelper=new DatabaseHelper(getApplicationContext());

				// Stored codes grow by one per saved alarm; if the last stored code is 7, this
				// alarm gets 8.
				requestCode = (int) dbHelper.getLastRequestCode();
				requestCode = requestCode + 1;
				
				//save the alarm in the database
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("checkBox", topicName);
				values.put("btalarm_time", selectedTimestamp);
				values.put("request_code", requestCode);
				values.put("topic_id", topicId);
				// insert returns -1 on failure, and the handler returns before scheduling, so no
				// alarm is set without a matching row.
				long retval = db.insert("alarm", null, values);
				db.close();
				if (retval == -1){
					Toast.makeText(SetNotification.this, "Alarm not saved", Toast.LENGTH_LONG).show();
					return;
				}

				alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);				

				Toast.makeText(SetNotification.this, "Alarm set for "+ calendar.getTime(), Toast.LENGTH_LONG).show();

				Intent intent = new Intent(getBaseContext(), Receiver.class);
				intent.putExtra("topic_id", topicId);
				intent.putExtra("topic_name", topicName);
				intent.putExtra("request_code", requestCode);

				// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with the same
				// request code, so the new extras replace the old ones.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), requestCode, intent,PendingIntent.FLAG_CANCEL_CURRENT);
				//register the pendingIntent with alarmManager
				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
				pendingIntents.add(pendingIntent);
			}
			}
		);

	}

}
