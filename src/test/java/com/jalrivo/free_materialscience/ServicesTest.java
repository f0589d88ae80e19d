/*
 * Robolectric tests drive the app's messaging services by hand and read the outcome from
 * Robolectric shadows: notifications posted, activities and services started, broadcasts sent,
 * alarms set, and the form fields that StandInServer recorded from register.php. Push tests create
 * FirebaseListenerService and pass it RemoteMessage objects built from a data map plus a title and
 * body. Registration tests go through GcmHelper.register, or through a token refresh that hands
 * off to TokenRegistrationService. Reminder tests store lastRun in the "PrefsFile" preferences
 * before CheckRecentRun is created, and the shared helpers below only inspect the state that
 * follows.
 */
package com.jalrivo.free_materialscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jalrivo.free_materialscience.activity.MainActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.services.CheckRecentRun;
import com.jalrivo.free_materialscience.services.FirebaseInstanceIDListenerService;
import com.jalrivo.free_materialscience.services.FirebaseListenerService;
import com.jalrivo.free_materialscience.services.TokenRegistrationService;
import com.jalrivo.free_materialscience.utils.GcmHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** Push messages, token refresh and the come-back reminder. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestSupport {

    NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageWithDataNotifiesAndOpensTheTopic() {
        // create() runs only onCreate, so the test calls onMessageReceived itself, in place of
        // Firebase delivering the message.
        FirebaseListenerService service = Robolectric.buildService(FirebaseListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "102"), "New notes", "Read them now"));

        // A message that carries a topic_id is read back as notification id 0.
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("New notes", shadowOf(notification).getContentTitle());
        // The saved intent is what a tap would start, and the data key topic_id must reach
        // TopicDetail under the extra job_id.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("job_id"));
    }

    @Test
    public void pushMessageWithoutDataOpensTheApp() {
        FirebaseListenerService service = Robolectric.buildService(FirebaseListenerService.class).create().get();
        // With an empty data map, no notification is posted and MainActivity is started directly.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "Hello", "Come back"));

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushMessagesEachOpenTheirOwnTopic() {
        FirebaseListenerService service = Robolectric.buildService(FirebaseListenerService.class).create().get();
        // Neither message has a title or body, and both are read back at id 0. The result must
        // carry 103, so an extra left over from the first message (101) would fail the test.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "101"), null, null));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("topic_id", "103"), null, null));

        Intent open = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(TopicDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("103", open.getStringExtra("job_id"));
    }

    @Test
    public void registrationValuesReachTheServerAsWritten() {
        // The email contains '+' and the date contains spaces, slashes and colons. If these went
        // out unencoded, form decoding would turn '+' into a space and the equality checks would
        // fail.
        GcmHelper.register("student+notes@example.org", "token-1", "7", "90", "2026/12/16 15:04:05", "3f2a9c61b8d40e57");
        Map<String, String> sent = StandInServer.registrations().get(0);
        assertEquals("student+notes@example.org", sent.get("email"));
        assertEquals("2026/12/16 15:04:05", sent.get("appdate"));
    }

    @Test
    public void tokenRefreshRegistersTheTokenWithTheServerAfterARetry() {
        // The first register.php post gets a 500 and is not added to registrations, because
        // StandInServer.handle answers failures before its register branch. A single recorded
        // entry therefore shows one retry that succeeded.
        StandInServer.failNext("/webservice/gcm_server_php/register.php", 1);
        Robolectric.buildService(FirebaseInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent started = shadowOf(app()).peekNextStartedService();
        assertEquals(TokenRegistrationService.class.getName(), started.getComponent().getClassName());

        runStartedServices();

        List<Map<String, String>> registrations = StandInServer.registrations();
        assertEquals(1, registrations.size());
        // regId must equal the current instance token. device_id and email both carry the
        // ANDROID_ID that TestMyApplication writes into Settings.Secure.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registrations.get(0).get("regId"));
        assertEquals("7", registrations.get(0).get("appId"));
        assertEquals("90", registrations.get(0).get("sub_appId"));
        assertEquals("3f2a9c61b8d40e57", registrations.get(0).get("device_id"));
        assertEquals("3f2a9c61b8d40e57", registrations.get(0).get("email"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false));
        assertCompleteBroadcast();
    }

    void assertCompleteBroadcast() {
        String action = app().getString(R.string.intent_name_REGISTRATION_COMPLETE);
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
    }

    void startCheckRecentRun(long lastRun) {
        // commit() finishes the write before the service is created on the next line.
        app().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit().putLong("lastRun", lastRun).commit();
        Robolectric.buildService(CheckRecentRun.class).create();
    }

    void assertNextRunScheduled() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(next);
        assertEquals(CheckRecentRun.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. The trigger must lie within 60,000 ms of now
        // plus that amount, which allows for the time between scheduling and this check.
        long twoDays = 2 * 24 * 60 * 60 * 1000L;
        assertTrue(Math.abs(next.triggerAtTime - (System.currentTimeMillis() + twoDays)) < 60000);
    }

    @Test
    public void comeBackReminderAfterTwoIdleDays() {
        // Three days back (259,200,000 ms) is past the two-day limit, so the reminder is due.
        startCheckRecentRun(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);

        Notification notification = shadowOf(notifications()).getNotification(131315);
        assertNotNull(notification);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())
                        && MainActivity.class.getName().equals(i.getStringExtra("badge_count_class_name"))));
        assertNextRunScheduled();
    }

    @Test
    public void noComeBackReminderAfterARecentRun() {
        // A run one minute ago gives no reminder, yet the next check is still scheduled, so the
        // alarm is set whether or not a reminder is shown.
        startCheckRecentRun(System.currentTimeMillis() - 60000);

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNextRunScheduled();
    }
}
