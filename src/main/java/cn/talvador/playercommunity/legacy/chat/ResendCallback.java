/*
 * Follow-up action that sends a stored message as JSON, then hands it to the handler's
 * deliverWithCallback with the sender name and avatar given at construction.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Runs once an outgoing message without a file is stored: sends it and shows it in the
 * conversation list.
 */
class ResendCallback implements SimpleAction {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final String senderName;
    final String avatarUrl;

    ResendCallback(ChatMessageHandler handler, ChatMessage chatMessage, String name, String avatar) {
        this.manager = handler;
        this.message = chatMessage;
        this.senderName = name;
        this.avatarUrl = avatar;
    }

    @Override
    public void execute() {
        // Sending comes first; delivery to the conversation list follows on the same thread.
        this.manager.sendJson(this.message);
        this.manager.deliverWithCallback(this.message, 0, this.senderName, this.avatarUrl, false);
    }
}
