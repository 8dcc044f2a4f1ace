/*
 * Builds the ChatPage's message list from one loaded batch. onMessageChanged runs once per
 * message: it may insert a timestamp row, fills sender fields from HttpCache, and appends the
 * item. onStatusChanged then closes the batch: it resets the page's loading fields, puts the new
 * items ahead of what the adapter holds, and posts a refresh task to the UI thread. lastTime and
 * firstMsgType carry over across calls, and the constructor replaces page.messages with a new
 * list.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.HttpCache;
import cn.talvador.playercommunity.im.ConversationItemFactory;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.TimestampItem;
import cn.talvador.playercommunity.legacy.chat.ConversationListener;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ChatMessageReceiver implements ConversationListener {
    /**
     * Read once at construction, so whether sender fields are filled depends on the network state
     * when the page opened.
     */
    private NetworkType connectionState;
    final ChatPage parent;
    /**
     * Timestamp of the previous message handled. A value of 0 means none yet, which forces a
     * timestamp row before the first message.
     */
    long lastTime;
    /**
     * chatType of the first message seen, or -1 until one arrives. It is set once and never
     * overwritten.
     */
    int firstMsgType;

    public ChatMessageReceiver(ChatPage activity) {
        parent = activity;
        firstMsgType = -1;
        // 类型为ArrayList
        parent.messages = new ArrayList();
        // 获取网络状态
        connectionState = NetworkUtils.getNetworkType(parent.y());
    }

    @Override
    public void onMessageChanged(ChatMessage message) {
        // A timestamp row is added when the gap is over 60001. For example, previous 1000000 and
        // next 1060002 gives a gap of 60002, so a row is added; 1060001 gives exactly 60001, so
        // none is added.
        if (lastTime == 0 || message.timestamp - lastTime > 60001L) {
            parent.messages.add(new TimestampItem(parent.adapterListener, ZodiacDateUtil.getDayAndTimeLabel(message.timestamp)));
        }
        lastTime = message.timestamp;
        if (firstMsgType == -1) {
            firstMsgType = message.chatType;
        }
        // Content type 5, or no network, skips the lookups, and the extra fields keep whatever
        // they already held.
        if (message.getContentType() != 5 && connectionState != NetworkType.UNAVAILABLE) {
            if (parent.chatTarget.msgType == 1) {
                // Each lookup that returns null leaves the matching extra fields as they were.
                JSONObject memberInfo = HttpCache.getCache().getJson(ApiEndpoints.groupMemberInfo, message.targetId, message.senderId);
                if (memberInfo != null) {
                    // extra1, 2, 3在这里被填充了信息
                    message.extra1 = memberInfo.optString("group_nickname");
                    message.extra2 = memberInfo.optString("group_title");
                }
                JSONObject userBasicInfo = HttpCache.getCache().getJson(ApiEndpoints.userBasicInfo, message.senderId);
                if (userBasicInfo != null) {
                    message.extra3 = userBasicInfo.optString("avatar_url");
                }
            } else if (parent.chatTarget.msgType == 2) {
                JSONObject userBasicInfo = HttpCache.getCache().getJson(ApiEndpoints.userBasicInfo, message.senderId);
                if (userBasicInfo != null) {
                    message.extra1 = userBasicInfo.optString("nickname");
                    message.extra3 = userBasicInfo.optString("avatar_url");
                }
            } else if (parent.chatTarget.msgType == 3) {
                JSONObject basicInfo = HttpCache.getCache().getJson(ApiEndpoints.paBasicInfo, message.targetId, message.senderId);
                if (basicInfo != null) {
                    message.extra1 = basicInfo.optString("pa_name");
                    message.extra3 = basicInfo.optString("pa_avatar_url");
                }
            }
        }
        // createItem may return null, and such a message is dropped. It has still moved lastTime
        // and may have added a timestamp row.
        ConversationItem received = ConversationItemFactory.createItem(parent.adapterListener, message);
        if (received != null) {
            parent.messages.add(received);
        }
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // The counters are reset before any UI work is posted.
        parent.messageCount = parent.loadStart;
        parent.isLoadingHistory = false;
        if (parent.messages.size() > 0) {
            List historyList = parent.messageAdapter.getItems();
            // Counts timestamp rows too. For example, 4 messages plus 1 timestamp row gives a size
            // of 5 and a scrollTarget of 6.
            parent.scrollTarget = parent.messages.size() + 1;
            if (historyList.size() > 0) {
                parent.messages.addAll(historyList);
            }
            // historyList is the adapter's own list. Its size tells the task whether this was the
            // first load.
            TaskExecutor.runOnUiThread(new ChatRefreshTask(this, historyList));
        } else {
            TaskExecutor.runOnUiThread(new ChatEmptyRefreshTask(this));
        }
    }
}
