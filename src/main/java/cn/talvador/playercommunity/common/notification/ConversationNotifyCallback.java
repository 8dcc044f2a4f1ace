/*
 * Bitmap callback that turns a loaded avatar, or null, into a system notification for one
 * conversation message. It builds the text from the unread count and the message content. It packs
 * the sender and message type into an intent that reopens MainActivity. It posts through
 * NotificationHelper's shared manager under an id made from message type and sender, so a newer
 * message from the same sender replaces the earlier notification.
 */
package cn.talvador.playercommunity.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.activities.MainActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;
import cn.talvador.playercommunity.lib.image.BitmapCallback;
import cn.talvador.playercommunity.pojo.ConversationMessage;

final class ConversationNotifyCallback implements BitmapCallback {
    final int unreadCount;
    final ConversationMessage message;
    final String title;

    ConversationNotifyCallback(int unreadCount, ConversationMessage message, String title) {
        this.unreadCount = unreadCount;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        TalvadorApplication app = TalvadorApplication.getInstance();

        StringBuilder sb = new StringBuilder();
        // The count prefix appears only when more than one message is unread: with unreadCount 3
        // and content "hi" the text becomes "[3条]hi", and with 1 it is just "hi".
        if (unreadCount > 1) {
            sb.append('[').append(unreadCount).append("条]");
        }
        sb.append(message.content);

        // HTML is stripped after the prefix is joined, so the whole ticker line goes through
        // HtmlUtils.stripHtml.
        final String tickerText = HtmlUtils.stripHtml(sb.toString());

        String shortText = tickerText;
        // Ticker and body text are cut to the first 50 characters, and shorter text is kept whole.
        if (shortText.length() > 50) {
            shortText = shortText.substring(0, 50);
        }

        final String displayTargetName = message.senderName;

        Intent intent = new Intent(app, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("goto", 1);
        intent.putExtra("fromNotif", true);
        intent.putExtra("msgType", message.msgType);
        intent.putExtra("targetId", message.senderId);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        } else {
            intent.putExtra("title", message.senderName);
        }
        intent.putExtra("senderAvatar", message.avatarUrl);
        // The type takes part in intent matching, so each message hash gives a distinct
        // PendingIntent even though request code 1001 is fixed. Without it, FLAG_UPDATE_CURRENT
        // would rewrite the extras behind earlier conversation notifications.
        intent.setType(String.valueOf(message.hashCode())); //强制创建新PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(app, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // When the avatar failed to load (bitmap null), the launcher icon becomes the large icon,
        // which requires that drawable to be a BitmapDrawable.
        Notification notif = new NotificationCompat.Builder(app)
                .setTicker(shortText)
                .setContentTitle(displayTargetName)
                .setContentText(shortText)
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

        NotificationHelper.getManager().notify(NotificationHelper.buildNotificationId(message.msgType, message.senderId), notif);
    }
}
