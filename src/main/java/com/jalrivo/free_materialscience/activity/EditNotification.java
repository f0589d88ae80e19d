/*
 * Edits the time of a stored alarm, found by the request code passed in the intent along with a
 * topic id and name. The date and time pickers both write into one shared Calendar, which starts
 * at the current time and also gives the pickers their starting values. Save writes the calendar's
 * millis to the alarm row with that request code. If a row was updated, it schedules a broadcast
 * to Receiver that carries the topic extras and fires at that time. Cancel just closes the screen.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.Receiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditNotification extends Activity {
    /**
     * Holds the chosen moment; fields that no picker sets keep the values they had when the
     * activity opened.
     */
    private Calendar calendar;
    private TextView dateText, timeText;
    private Button saveButton, cancelButton;
    private PendingIntent pendingIntent=null;
    private AlarmManager alarmManager=null;
    DatabaseHelper dbHelper=null;
    private String topicName;
    private int  topicId, requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_notification);
        calendar =Calendar.getInstance();
        dateText   =(TextView)findViewById(R.id.tveditdate);
        timeText=(TextView)findViewById(R.id.tvedittime);
        saveButton   =(Button)findViewById(R.id.btneditsave);
        cancelButton=(Button)findViewById(R.id.btneditcancel);

        // Missing int extras read as 0 and a missing string reads as null.
        Bundle extras = getIntent().getExtras();
        topicId = extras.getInt("topic_id");
        topicName = extras.getString("topic_name");
        requestCode= extras.getInt("request_code");

        DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the "MM"
            // pattern prints index 0 as 01.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                dateText.setText(simpleDateFormat.format(calendar.getTime()));
            }
        };
        TimePickerDialog.OnTimeSetListener timePicker = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // A 24-hour pattern: hour 7 and minute 5 show as 07:05.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                timeText.setText(simpleDateFormat.format(calendar.getTime()));
            }
        };
        dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each dialog opens at the calendar's current value, so a reopened picker shows
                // the last choice.
                new DatePickerDialog(EditNotification.this, datePicker, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The true argument selects the 24-hour time view.
                new TimePickerDialog(EditNotification.this, timePicker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                long alarmMills = calendar.getTimeInMillis();
                if (dbHelper == null) dbHelper = new DatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("btalarm_time", alarmMills);
                // update returns the number of rows changed; 0 means no alarm row has this request
                // code.
                long saved = db.update("alarm", values, "request_code=" + requestCode, null);
                db.close();
                if (saved == 0) {
                    Toast.makeText(EditNotification.this, "Alarm not saved", Toast.LENGTH_LONG).show();
                    return;
                }
                // The alarm is rescheduled only when its row was updated.
                alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                Toast.makeText(EditNotification.this, "Alarm set for " + calendar.getTime(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getBaseContext(), Receiver.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("topic_name", topicName);
                intent.putExtra("request_code", requestCode);
                // FLAG_CANCEL_CURRENT cancels any existing broadcast PendingIntent with the same
                // request code and builds a new one with these extras, so the old alarm for this
                // code no longer fires and only the new time stays set.
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // RTC_WAKEUP takes wall-clock millis and wakes the device when the time comes.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                finish();
            }
        });
    }
}
