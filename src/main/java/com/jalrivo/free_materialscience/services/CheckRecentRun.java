/*
 * Reminds an inactive user to come back. Each time the service is created, it reads a stored
 * last-run time. If that time is more than two days old, it posts a notification with a randomly
 * chosen title and message, sends a badge-count broadcast naming the launcher activity, and opens
 * MainActivity on tap. Whether or not it notified, it sets a one-shot wake-up alarm two days ahead
 * that starts this same service and then stops itself, so each run schedules the next one.
 */
package com.jalrivo.free_materialscience.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.MainActivity;

import java.util.List;
import java.util.Random;

public class CheckRecentRun extends Service {

    // timings: 1000 millis in a second, 86400 seconds in a day
    private static Long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static Long ONE_MINUTE_MILLIS = 60 * 1000L;

    // if lastRun is less than current time minus RUN_INTERVAL in milliseconds then notify
    private static long RUN_INTERVAL = ONE_DAY_MILLIS * 2;
    /**
     * Opened on the "MyPrefrence" file in onCreate; the last-run check reads a local of the same
     * name opened on "PrefsFile" instead.
     */
    SharedPreferences prefs;

    String intervalLabel = "86400000L";
    /**
     * titles and messages are picked by one shared random index, so both arrays must keep the same
     * length (four each now).
     */
    String[] titles = { "Importent Topics", "Test Domain Knowledge", "Most Searched Topics", "Learn from Videos"};
    String[] messages = { "New Importent Topics added. It’s a while since you have learned anything new in this domain",
            "Go to the Test section & check your knowledge on the subject and learn the importent topics.",
            "Keep Learning, Go to Most Searched Topics and read what is importent",
            "Learn important topics with Videos and also test your domain knowledge"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("MyPrefrence", MODE_PRIVATE);

        Log.v("CheckRecentPlay", "Service started");

        SharedPreferences prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

        // With no stored value, the default Long.MAX_VALUE makes the comparison below false, so no
        // notification is posted.
        long lastRun = prefs.getLong("lastRun", Long.MAX_VALUE);

        // RUN_INTERVAL is 2 × 86,400,000 = 172,800,000 ms; for example, a last run 50 hours ago is
        // older than 48 hours and triggers the notification.
        if (lastRun < (System.currentTimeMillis() - RUN_INTERVAL)) {
            Random r = new Random();
            int i = r.nextInt(messages.length);

            Context ctx = getApplicationContext();
            // Null when no launcher activity of this package is found, in which case the badge
            // broadcast is skipped.
            String launcherClassName = getLauncherActivityName(ctx);

            if (launcherClassName != null) {
                Intent badgeIntent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE");
                badgeIntent.putExtra("badge_count", 1);
                badgeIntent.putExtra("badge_count_package_name", ctx.getPackageName());
                badgeIntent.putExtra("badge_count_class_name", launcherClassName);
                ctx.sendBroadcast(badgeIntent);

            }

            Intent intent = new Intent(this, MainActivity.class);
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = new Notification.Builder(this)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, 131314, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentTitle(titles[i])
                        .setStyle(new Notification.BigTextStyle()
                        .bigText(messages[i]))
                        .setContentText(messages[i])
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setTicker("We Miss You! come back to learn a topic in a today.")
                        .setWhen(System.currentTimeMillis())
                        .getNotification();
            }

            // Build and dispatch the notification
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert notificationManager != null;
            // The fixed id 131315 means a new reminder replaces one still shown instead of
            // stacking beside it.
            notificationManager.notify(131315, notification);

            Log.v("CheckRecentPlay", "Notification sent");

        }

        // register the alarm for next run
        Intent myIntent = new Intent(this, CheckRecentRun.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 131313, so an
        // alarm left from a previous run is replaced instead of duplicated.
        PendingIntent pendingIntent = PendingIntent.getService(this, 131313, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RUN_INTERVAL, pendingIntent);
        Log.v("CheckRecentPlay", "Alarm set");

        Log.v("CheckRecentPlay", "Service stopped");
        // The service does all its work in onCreate and ends at once.
        stopSelf();
    }

    // finds this app's launcher activity, used for the badge broadcast
    private static String getLauncherActivityName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        PackageManager packageManager = context.getPackageManager();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listInfos = packageManager.queryIntentActivities(intent, 0);
        // Returns the first launcher activity whose package matches this app's, compared
        // case-insensitively, and null if none matches.
        for (ResolveInfo info : listInfos) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return info.activityInfo.name;
            }
        }

        return null;
    }

}
