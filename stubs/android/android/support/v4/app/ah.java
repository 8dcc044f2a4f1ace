// Stand-in for the obfuscated support-library NotificationCompat.Builder: hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ah {
    private final Notification.Builder builder;

    public ah(Context context) {
        builder = new Notification.Builder(context);
    }

    public ah a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public ah b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public ah c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public ah a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public ah a(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    public ah a(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    public ah b(boolean onlyAlertOnce) {
        builder.setOnlyAlertOnce(onlyAlertOnce);
        return this;
    }

    public ah c(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
