// Stand-in for the support library's NotificationCompat: its Builder and BigTextStyle, handing on
// to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private BigTextStyle style;
        private int smallIcon;
        private Bitmap largeIcon;
        private boolean autoCancel;
        private Uri sound;
        private PendingIntent contentIntent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            this.smallIcon = icon;
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            this.largeIcon = icon;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(autoCancel);
            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon);
            }
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (sound != null) {
                builder.setSound(sound);
            }
            if (style != null) {
                // Only the big text is carried over to the framework style; the support library's
                // BigTextStyle can also hold a big content title and summary text, which this stub
                // does not keep.
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            return builder.build();
        }
    }

    public static class BigTextStyle {

        private CharSequence bigText;

        public BigTextStyle bigText(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
