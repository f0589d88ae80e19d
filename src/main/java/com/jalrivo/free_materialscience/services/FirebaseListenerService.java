/*
 * Handles incoming Firebase Cloud Messaging messages. A message with a data payload becomes a
 * local notification whose tap opens TopicDetail, with the payload's topic_id passed as "job_id".
 * A message with no data instead logs its notification body and launches MainActivity right away.
 */
package com.jalrivo.free_materialscience.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.MainActivity;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


public class FirebaseListenerService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // An empty data map sends the message down the else branch below.
        if (remoteMessage.getData().size() > 0) {

            Log.d("Demo", "Message data payload: " + remoteMessage.getData());

            // A data-only message has no notification part, and so no title or body.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String  title = notification == null ? null : notification.getTitle();
            String body = notification == null ? null : notification.getBody();
            // Null when the data has no topic_id key; the extra is then stored as null.
            String payload = remoteMessage.getData().get("topic_id");

            Intent intent = new Intent(this, TopicDetail.class);
            // If TopicDetail is already in the task, CLEAR_TOP closes the activities above it
            // before delivering this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("job_id", payload);

            // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable once;
            // FLAG_CANCEL_CURRENT makes a later message build a new one with its own topic.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentText(body)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification id 0 is reused, so each new data message replaces the previous
            // notification.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            Log.d("Demo", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Intent i = new Intent(FirebaseListenerService.this, MainActivity.class);
            // NEW_TASK is required because the activity is started from a service context rather
            // than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

}
