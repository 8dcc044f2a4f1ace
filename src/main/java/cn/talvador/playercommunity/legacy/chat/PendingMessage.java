/*
 * Holds a chat message with its time, type, content and extra text until it is handled.
 * PendingMessageTimeComparator orders instances by timestamp, earliest first. Every field except
 * manager stays mutable.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class PendingMessage {
    final ChatMessageHandler manager;
    long timestamp;
    int type;
    ChatMessage message;
    String content;
    String extra;

    public PendingMessage(ChatMessageHandler handler, long time, int msgType, ChatMessage chatMessage, String text, String extraText) {
        this.manager = handler;
        this.timestamp = time;
        this.type = msgType;
        this.message = chatMessage;
        this.content = text;
        this.extra = extraText;
    }
}
