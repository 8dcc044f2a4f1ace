/*
 * Static helpers for the coach pages. They format a date range and an elapsed time, open a private
 * chat with a coach, and show the invite share panel. The methods do not depend on each other and
 * keep no shared state besides two label tables built when the class loads.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.util.SparseArray;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.pages.common.SharePanelPage;

import net.solrilor.android.lib.paginize.PageActivity;

public class CoachHelper {
    private static SparseArray statusLabels = new StatusLabels();

    /**
     * Formats both ends with the same dotted year-month-day pattern and joins them with a hyphen,
     * so a range inside one day still prints the date twice.
     */
    public static String formatDateRange(long startMiliseconds, long endTimeMiliseconds) {
        String start = ZodiacDateUtil.formatDate(startMiliseconds, "yyyy.MM.dd");
        String end = ZodiacDateUtil.formatDate(endTimeMiliseconds, "yyyy.MM.dd");
        return start + "-" + end;
    }

    public static void openChat(final PageActivity activity, final int uid, final String nick, final String avatar) {
        MessageKey currentChatting = TalvadorApplication.getInstance().getUploadHandler();
        // Message type 2 with this uid as target means the coach's chat is already the current
        // one, so the existing ChatPage is brought forward instead of opening a second copy.
        boolean chatting = currentChatting != null && currentChatting.msgType == 2 && currentChatting.targetId == uid;
        if (chatting) {
            activity.a().a(ChatPage.class, true);
        } else {
            MessageKey key = MessageKey.of(2, uid);
            ChatPage chatPage = new ChatPage(activity);
            chatPage.bind(key, nick, avatar)
                    .a(null, true);
        }
    }

    private static SparseArray couponTypeLabels = new CouponTypeLabels();

    public static void showInviteShare(PageActivity activity, String title) {
        SharePanelPage shareDialog = new SharePanelPage(activity);
        shareDialog.setTitle("\u9080\u8bf7\u8c01");
        shareDialog.setSource(title);
        // The four icons and four labels are matched by index, and ShareItemSelectListener maps
        // positions 0 to 3 to share types in this same order, so all three must change together.
        shareDialog.setItems(new int[]{R.drawable.btn_qq_selector, R.drawable.btn_qzone_selector, R.drawable.btn_wechat_friends_selector, R.drawable.btn_wechat_timeline_selector},
                new String[]{"QQ\u597d\u53cb", "QQ\u7a7a\u95f4", "\u5fae\u4fe1\u597d\u53cb", "\u5fae\u4fe1\u670b\u53cb\u5708"},
                new ShareItemSelectListener(activity));
        shareDialog.a(null, true);
    }

    public static String formatElapsed(Long startTime) {
        // The difference is cast to int milliseconds and then split into whole hours and minutes,
        // dropping seconds. Example: 5,400,000 ms gives 1 hour, leaving 1,800,000 ms, which is 30
        // minutes; a value of 3 minutes would print as "03".
        int elapsed = (int) (System.currentTimeMillis() - startTime);
        int thehours = elapsed / 1000 / 60 / 60;
        elapsed -= thehours * 1000 * 60 * 60;
        int theminutes = elapsed / 1000 / 60;
        return "已开始" + thehours + "小时" +
                ((theminutes < 10) ? ("0" + theminutes) : Integer.toString(theminutes)) +
                "分";
    }
}
