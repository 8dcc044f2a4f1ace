/*
 * Handles the server reply to a group invite request, and the loading page is dismissed first in
 * every case. A result code of 0 turns the reply's group_id, group_name and logo_url into a local
 * ConversationMessage saying whom the user invited. It then saves that message through
 * RecentMessageSaveTask, tells the optional listener and opens the group chat. Any other code only
 * shows the server's message as a toast.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

    final class GroupInviteResponseCallback implements ResponseCallback {

        final PageActivity activity;

        /**
         * Its text goes into the success message as it is, so the caller decides how the names are
         * separated.
         */
        final StringBuilder builder;

        final GroupBizManager.OnChatSelectListener listener;

        GroupInviteResponseCallback(PageActivity activity, StringBuilder sb, GroupBizManager.OnChatSelectListener listener0) {
            this.activity = activity;
            this.builder = sb;
            this.listener = listener0;
        }

        public void onResult(JSONObject jSONObject, int i, String str) {
            LoadingPage.dismiss(this.activity);
            if (i == 0) {
                String group_name = "你邀请了" + this.builder.toString() + "加入群聊";
                long currentTimeMillis = System.currentTimeMillis();
                ConversationMessage conversationMessage = new ConversationMessage();
                conversationMessage.msgType = 1;
                conversationMessage.contentType = 5;
                // optInt gives 0 if group_id is missing, and that 0 then also becomes the chat's
                // MessageKey id.
                conversationMessage.senderId = jSONObject.optInt("group_id");
                conversationMessage.senderName = jSONObject.optString("group_name");
                conversationMessage.avatarUrl = jSONObject.optString("logo_url");
                conversationMessage.content = group_name;
                conversationMessage.timestamp = currentTimeMillis;
                // The save runs through TaskExecutor.execute while the chat opens at once, so
                // opening the page does not wait for the save.
                TaskExecutor.execute(new RecentMessageSaveTask(this, conversationMessage));
                if (this.listener != null) {
                    this.listener.onChatGroupSelect(conversationMessage);
                }
                ChatPage.open(this.activity, MessageKey.of(1, conversationMessage.senderId), conversationMessage.senderName, conversationMessage.avatarUrl);
                return;
            }
            ToastUtil.show(str);
        }
    }
