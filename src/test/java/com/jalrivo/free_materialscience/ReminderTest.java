/*
 * Exercises the study-reminder flow, starting from the first topic row. The row's reminder button
 * opens SetNotification, where a date and time are picked in dialogs and saved. The tests then
 * check the alarm table, the AlarmManager schedule, the notification posted by Receiver,
 * rescheduling through EditNotification, and the later and remove choices in ReminderActivity's
 * dialog. openTopics runs before each test and fills the shared fields db, topics and firstRow.
 * Each test calls setReminder first, because openReminders, tapReminder and storedAlarmTime all
 * expect one saved reminder.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.free_materialscience.activity.EditNotification;
import com.jalrivo.free_materialscience.activity.ReminderActivity;
import com.jalrivo.free_materialscience.activity.SetNotification;
import com.jalrivo.free_materialscience.activity.TopicActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.database.DatabaseHelper;
import com.jalrivo.free_materialscience.services.Receiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/** Setting, listing, editing and removing study reminders, and the alarm firing. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestSupport {

    /**
     * Set by openTopics before each test: the database filled by downloadContent, the topic screen
     * for the first chapter, and that screen's first row, whose reminder button starts every flow.
     */
    DatabaseHelper db;
    TopicActivity topics;
    View firstRow;

    @Before
    public void openTopics() {
        db = downloadContent();
        // The first chapter's id and name become the subid and topic_name extras; unitno is fixed
        // at "1".
        HashMap<String, String> unit = db.getChapters().get(0);
        Intent intent = new Intent(app(), TopicActivity.class)
                .putExtra("subid", unit.get(DatabaseHelper.OFFLINECHAPTERID))
                .putExtra("topic_name", unit.get(DatabaseHelper.OFFLINECHAPTERNAME))
                .putExtra("unitno", "1");
        topics = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        ListView list = topics.findViewById(R.id.notes_list);
        // The row is built directly from the adapter, so its buttons can be clicked without
        // waiting for the list to lay out its children.
        firstRow = list.getAdapter().getView(0, null, list);
    }

    /**
     * GregorianCalendar months start at 0, so at(2030, 0, 15, 9, 30) is 15 January 2030 at 09:30
     * in the default time zone, returned in epoch milliseconds.
     */
    static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    /** Picks the date and time in the screen's two picker dialogs. */
    static void pick(Activity screen, int dateView, int timeView, int year, int month, int day, int hour, int minute) {
        // Each picker dialog is fetched right after its own click, because getLatestDialog returns
        // only the newest dialog; each is then set and confirmed with its positive button.
        screen.findViewById(dateView).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        press(date, DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(timeView).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Returns the alarms Robolectric recorded on the app's AlarmManager, in the order they were
     * scheduled.
     */
    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Always schedules 15 January 2030 at 09:30 for the first topic row. It returns the intent
     * that opened SetNotification, so tests can read its topic_name and topic_id extras.
     */
    Intent setReminder() {
        firstRow.findViewById(R.id.reminder_btn).performClick();
        Intent set = shadowOf(topics).getNextStartedActivity();
        assertEquals(SetNotification.class.getName(), set.getComponent().getClassName());
        SetNotification screen = Robolectric.buildActivity(SetNotification.class, set).setup().get();
        pick(screen, R.id.tvsetdate, R.id.tvsettime, 2030, 0, 15, 9, 30);
        screen.findViewById(R.id.btnsave).performClick();
        return set;
    }

    ReminderActivity openReminders() {
        return Robolectric.buildActivity(ReminderActivity.class).setup().get();
    }

    AlertDialog tapReminder(ReminderActivity reminders) {
        ListView list = reminders.findViewById(R.id.reminder_list);
        // A click on position 0 must open an alert dialog; the newest alert dialog is returned so
        // callers can press its buttons.
        list.performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the first stored alarm time, and fails the test if the alarm table is empty.
     */
    long storedAlarmTime() {
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT btalarm_time FROM alarm", null);
        assertTrue(cursor.moveToFirst());
        return cursor.getLong(0);
    }

    @Test
    public void setAReminderThenTheTopicOpensTheReminders() {
        Intent set = setReminder();
        String topicName = set.getStringExtra("topic_name");
        int topicId = set.getIntExtra("topic_id", -1);

        List<HashMap<String, String>> rows = db.getAlarms();
        assertEquals(1, rows.size());
        assertEquals(topicName, rows.get(0).get("checkBox"));
        assertEquals(String.valueOf(topicId), rows.get(0).get("topic_id"));
        // Both sides are divided by 60000 so only the whole minute must match: 09:30:00.000 and
        // 09:30:59.999 give the same quotient, so seconds added while saving are ignored.
        assertEquals(at(2030, 0, 15, 9, 30) / 60000, storedAlarmTime() / 60000);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(at(2030, 0, 15, 9, 30) / 60000, alarm.triggerAtTime / 60000);
        // The alarm's PendingIntent holds the broadcast intent aimed at Receiver, carrying the
        // topic name.
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Receiver.class.getName(), fire.getComponent().getClassName());
        assertEquals(topicName, fire.getStringExtra("topic_name"));

        // Once a reminder is saved, a second press on the same row opens ReminderActivity with the
        // already-set toast instead of SetNotification.
        firstRow.findViewById(R.id.reminder_btn).performClick();
        assertEquals(ReminderActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm is already set for " + topicName));
    }

    @Test
    public void theAlarmFiringNotifiesAndOpensTheTopic() {
        Intent set = setReminder();
        Intent fire = shadowOf(alarms().get(0).operation).getSavedIntent();
        // Receiver is called directly with the saved intent, so the test does not wait for the
        // alarm time to pass.
        new Receiver().onReceive(app(), fire);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the request_code extra of the firing intent, which the
        // test expects to be the notification id.
        Notification notification = shadowOf(manager).getNotification(fire.getIntExtra("request_code", -1));
        assertEquals("Its Time to study " + set.getStringExtra("topic_name"), shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        // The notification opens TopicDetail with the topic id as a string in job_id, while
        // SetNotification received it as an int extra.
        assertEquals(String.valueOf(set.getIntExtra("topic_id", -1)), open.getStringExtra("job_id"));
    }

    @Test
    public void editAReminderReschedulesIt() {
        Intent set = setReminder();
        ReminderActivity reminders = openReminders();
        ListView list = reminders.findViewById(R.id.reminder_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(set.getStringExtra("topic_name"), ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row shows the time as day, short month, year and 24-hour time, so 09:30 on 15
        // January 2030 reads "15 Jan 2030 09:30"; startsWith allows any trailing text.
        assertTrue(((TextView) row.findViewById(R.id.btalarm_time)).getText().toString().startsWith("15 Jan 2030 09:30"));

        // In the reminder dialog, the positive button is the edit choice that starts
        // EditNotification for the same topic.
        press(tapReminder(reminders), DialogInterface.BUTTON_POSITIVE);
        Intent edit = shadowOf(reminders).getNextStartedActivity();
        assertEquals(EditNotification.class.getName(), edit.getComponent().getClassName());
        assertEquals(set.getStringExtra("topic_name"), edit.getStringExtra("topic_name"));

        EditNotification screen = Robolectric.buildActivity(EditNotification.class, edit).setup().get();
        pick(screen, R.id.tveditdate, R.id.tvedittime, 2031, 5, 1, 18, 45);
        screen.findViewById(R.id.btneditsave).performClick();

        assertEquals(at(2031, 5, 1, 18, 45) / 60000, storedAlarmTime() / 60000);
        // The newest alarm is taken, so the check holds whether or not the one scheduled by
        // setReminder is still listed.
        ShadowAlarmManager.ScheduledAlarm latest = alarms().get(alarms().size() - 1);
        assertEquals(at(2031, 5, 1, 18, 45) / 60000, latest.triggerAtTime / 60000);
        assertEquals(set.getStringExtra("topic_name"), shadowOf(latest.operation).getSavedIntent().getStringExtra("topic_name"));
    }

    @Test
    public void removeAndLaterInTheReminderDialog() {
        setReminder();
        ReminderActivity reminders = openReminders();
        AlertDialog later = tapReminder(reminders);
        // The neutral button is the later choice: it closes the dialog and keeps the reminder row.
        press(later, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(later.isShowing());
        assertEquals(1, db.getAlarms().size());

        // The negative button removes the reminder: its row is deleted, no alarm stays scheduled,
        // and a fresh ReminderActivity shows the empty text.
        press(tapReminder(reminders), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "alarm"));
        assertTrue(alarms().isEmpty());
        assertEquals(View.VISIBLE, openReminders().findViewById(R.id.empty_alarm_txt).getVisibility());
    }
}
