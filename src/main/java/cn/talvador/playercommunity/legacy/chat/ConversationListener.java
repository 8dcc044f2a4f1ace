package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Listener for messages within a conversation
 */
public interface ConversationListener {
    /**
     * Called when the conversation status changes
     *
     * @param status new status
     */
    void onStatusChanged(int status);

    /**
     * Called when a message in this conversation changes
     *
     * @param message the changed message
     */
    void onMessageChanged(ChatMessage message);
}
