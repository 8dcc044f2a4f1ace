package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.pojo.ConversationMessage;

/**
 * Listener for conversation message events
 */
interface ConversationMessageListener {
    void onMessage(ConversationMessage message);
}
