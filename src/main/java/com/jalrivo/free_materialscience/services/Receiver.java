/*
 * Turns a study-alarm broadcast into a reminder. It reads topic_id, topic_name and request_code
 * from the intent extras and shows a toast. It then posts a notification whose tap opens
 * TopicDetail, with the topic id as a string under "job_id" and the name under "job_name".
 */
package com.jalrivo.free_materialscience.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.activity.TopicDetail;
import com.jalrivo.free_materialscience.database.DatabaseHelper;

public class Receiver extends BroadcastReceiver {
    DatabaseHelper notificationHelper;
    int requestCode = 0;

 @Override
 public void onReceive(Context context, Intent intent) {
     Bundle bundle = intent.getExtras();

     // getInt returns 0 when topic_id or request_code is missing.
     int id = bundle.getInt("topic_id");
     String title = bundle.getString("topic_name");
     requestCode = bundle .getInt("request_code");

      Toast.makeText(context, "Its time to study!!!!." + title  + " "+requestCode, Toast.LENGTH_LONG).show();

      final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

      Intent mIntent = new Intent( context.getApplicationContext(), TopicDetail.class);
      // TopicDetail receives the id as text, matching the String extra that
      // FirebaseListenerService sends.
      mIntent.putExtra("job_id", String.valueOf(id));
      mIntent.putExtra("job_name",title);

      NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

     NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

      // requestCode serves as both the pending-intent request code and the notification id. Alarms
      // with different codes give separate notifications, while a repeated code replaces the old
      // notification and, through FLAG_UPDATE_CURRENT, its extras.
      PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), requestCode, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

      builder.setContentTitle("Its Time to study " + title).setContentText("You have set alarm to study now")
                 .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bm);
      builder.setContentIntent(pi);

     Notification notification = builder.setAutoCancel(true)
              .setSound(defaultSoundUri)
              .build();

      notification.flags = Notification.FLAG_AUTO_CANCEL;
      notificationManager.notify(requestCode, notification);


    notificationHelper = new DatabaseHelper(context);


 }

}
