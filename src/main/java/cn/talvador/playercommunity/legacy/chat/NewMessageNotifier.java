/*
 * Posts one chat message as a RECEIVE_NEW_MESSAGE event on the handler's eventBus when execute
 * runs. It neither saves nor delivers the message, unlike DeliverMessageTask, which posts the same
 * event and then delivers.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Notifies listeners that a new message has been received
 */
class NewMessageNotifier implements SimpleAction {
    final ChatMessageHandler manager;
    final ChatMessage message;

    NewMessageNotifier(ChatMessageHandler handler, ChatMessage chatMessage) {
        this.manager = handler;
        this.message = chatMessage;
    }

    @Override
    public void execute() {
        this.manager.eventBus.post(EventType.RECEIVE_NEW_MESSAGE, this.message);
    }
}
