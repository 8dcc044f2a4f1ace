/*
 * Result callback for the user's group member info. It looks in the message text for "@" followed
 * by the user's group nickname, flags the conversation row when found, and always passes the row
 * on to the listener.
 */
package cn.talvador.playercommunity.legacy.chat;

import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import org.json.JSONObject;

/**
 * Given the user's own member info in the group, marks the conversation row when the message
 * mentions the user ("@" + group nickname), then hands the row on.
 */
class MentionDetector implements ResultCallback {
    final ChatMessage message;
    final ConversationMessage conversationMessage;
    final ConversationMessageListener listener;

    MentionDetector(ChatMessageHandler handler, ChatMessage chatMessage, ConversationMessage conversation, ConversationMessageListener messageListener) {
        this.message = chatMessage;
        this.conversationMessage = conversation;
        this.listener = messageListener;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int errorCode, String errorMessage) {
        // Any data that is not a JSONObject, including null, leaves name null, so no mention is
        // flagged; the status and error arguments are never consulted.
        String name = data instanceof JSONObject ? ((JSONObject) data).optString("group_nickname") : null;
        // A substring test: with nickname "Ann", content "hi @Ann" sets the flags.
        if (!TextUtils.isEmpty(name) && this.message.content.contains("@" + name)) {
            this.conversationMessage.notifyMe = true;
            this.conversationMessage.notifyMeContent = this.conversationMessage.content;
            // chatType holds the message's record index, which ChatMessageStorage.saveMessage sets
            // when it stores the message.
            this.conversationMessage.notifyMeMsgIndex = this.message.chatType;
        }
        // Runs whether or not a mention was found.
        this.listener.onMessage(this.conversationMessage);
    }
}
