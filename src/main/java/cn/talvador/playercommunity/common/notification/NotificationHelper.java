/*
 * Static entry point that posts and cancels notifications. Both notify methods request an avatar
 * at a 48dp square size through the image cache and hand the result to a callback that builds and
 * posts the notification, so posting happens whenever the bitmap arrives. getManager lazily
 * creates the NotificationManager and the avatar size together, which is why it is called before
 * imageSize is read.
 */
package cn.talvador.playercommunity.common.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.pojo.ConversationMessage;

/**
 * 通知引导程序。你可以通过它发送通知到手机系统的通知栏。
 */
public class NotificationHelper {

    private static NotificationManager manager;
    private static ImageSize imageSize;

    /**
     * 显示会话新消息通知
     *
     * @param message           会话消息
     * @param displayTargetName 通知标题，为空时使用发送者名称
     */
    public static void notifyConversation(ConversationMessage message, String displayTargetName) {
        final int unreadCount = message.unreadCount;
        // A count of zero skips the notification entirely, and any other count goes on to the
        // callback.
        if (unreadCount == 0) {
            return;
        }

        String avatarUrl = message.avatarUrl;
        // The "!small" suffix is added only to a non-empty URL, and a null or empty URL reaches
        // loadBitmap unchanged.
        if (!TextUtils.isEmpty(avatarUrl))
            avatarUrl += "!small";

        getManager(); // sets imageSize on first use
        ImageCacheManager.getImageCache().loadBitmap(avatarUrl, imageSize, new ConversationNotifyCallback(unreadCount, message, displayTargetName));
    }

    public static void notifyMessage(final int tabIndex, String avatarUrl, final String subline, final String headline) {
        if (!TextUtils.isEmpty(avatarUrl))
            avatarUrl += "!small";

        getManager(); // sets imageSize on first use
        ImageCacheManager.getImageCache().loadBitmap(avatarUrl, imageSize, new PlainNotifyCallback(tabIndex, headline, subline));
    }

    public static void cancelNotification(int msgType, int senderId) {
        getManager().cancel(buildNotificationId(msgType, senderId));
    }

    public static void cancelAll() {
        getManager().cancelAll();
    }

    /**
     * Puts msgType from bit 26 upward and senderId in the low bits: msgType 1 and senderId 5 give
     * 67108864 | 5 = 67108869. Ids stay distinct only while senderId is non-negative and below
     * 2^26. cancelNotification uses the same formula, so it hits the id that
     * ConversationNotifyCallback posted.
     */
    public static int buildNotificationId(int msgType, int senderId) {
        return msgType << 26 | senderId;
    }

    static NotificationManager getManager() {
        TalvadorApplication app = TalvadorApplication.getInstance();
        // Double-checked creation inside the class lock assigns the manager and imageSize
        // together, once.
        if (manager == null) {
            synchronized (NotificationHelper.class) {
                if (manager == null) {
                    manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

                    //avatar size
                    int dp48 = DensityUtils.dpToPx(app, 48.0F);
                    imageSize = new ImageSize(dp48, dp48);
                }
            }
        }

        return manager;
    }
}
