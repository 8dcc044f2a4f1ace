/*
 * Bitmap callback that posts a generic notification opening a given tab of MainActivity, with
 * subline as the title and headline as ticker and body. Each call posts under a random id, so
 * these notifications pile up instead of replacing each other.
 */
package cn.talvador.playercommunity.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.activities.MainActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.lib.image.BitmapCallback;

import java.util.Random;

final class PlainNotifyCallback implements BitmapCallback {
    final int tabIndex;
    final String headline;
    final String subline;

    PlainNotifyCallback(int tabIndex, String headline, String subline) {
        this.tabIndex = tabIndex;
        this.headline = headline;
        this.subline = subline;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        TalvadorApplication app = TalvadorApplication.getInstance();

        Intent intent = new Intent(app, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto", tabIndex);
        intent.putExtra("fromNotif", true);
        // The request code is tabIndex, so each tab gets its own PendingIntent, and a later
        // notification for the same tab reuses it through FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(app, tabIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notif = new NotificationCompat.Builder(app)
                .setTicker(headline)
                .setContentTitle(subline)
                .setContentText(headline)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon((bitmap == null) ? ((BitmapDrawable) app.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap() : bitmap)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .getNotification();

        notif.ledARGB = 0xff00ff00;
        notif.ledOffMS = 1000;
        notif.ledOnMS = 600;
        notif.flags |= Notification.FLAG_SHOW_LIGHTS;

        // The id is a random int in [0, seconds since the epoch), and nextInt needs that bound to
        // be positive. An id that happens to equal an earlier one, including a conversation id,
        // replaces that notification.
        NotificationHelper.getManager().notify(new Random().nextInt((int) (System.currentTimeMillis() / 1000L)), notif);
    }
}
