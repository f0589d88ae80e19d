// Stand-in for the support library's NotificationCompat (obfuscated name x): its Builder (x.c)
// and BigTextStyle (x.b), handing on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class x {

    /** NotificationCompat.Builder */
    public static class c {

        private final Context context;
        private CharSequence title;
        private CharSequence text;
        private x.b style;
        private int smallIcon;
        private Bitmap largeIcon;
        private boolean autoCancel;
        private Uri sound;

        /** The content intent. */
        public PendingIntent f;

        public c(Context context) {
            this.context = context;
        }

        /** setContentTitle */
        public c a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setContentText */
        public c b(CharSequence text) {
            this.text = text;
            return this;
        }

        /** setStyle */
        public c a(x.b style) {
            this.style = style;
            return this;
        }

        /** setSmallIcon */
        public c a(int icon) {
            this.smallIcon = icon;
            return this;
        }

        /** setLargeIcon */
        public c a(Bitmap icon) {
            this.largeIcon = icon;
            return this;
        }

        /** setAutoCancel(true) */
        public c a() {
            this.autoCancel = true;
            return this;
        }

        /** setSound */
        public c a(Uri sound) {
            this.sound = sound;
            return this;
        }

        /** build */
        @SuppressWarnings("deprecation")
        public Notification c() {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(f)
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
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            return builder.build();
        }
    }

    /** NotificationCompat.BigTextStyle */
    public static class b {

        private CharSequence bigText;

        /** bigText */
        public b a(CharSequence bigText) {
            this.bigText = bigText;
            return this;
        }
    }
}
