package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Saves image messages, posts the new message event and delivers the message
 */
class DeliverMessageTask implements SimpleAction {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final int type;
    final String content;
    final String extra;
    final boolean notify;

    DeliverMessageTask(ChatMessageHandler handler, ChatMessage chatMessage, int msgType, String text, String extraText, boolean notifyFlag) {
        this.manager = handler;
        this.message = chatMessage;
        this.type = msgType;
        this.content = text;
        this.extra = extraText;
        this.notify = notifyFlag;
    }

    @Override
    public void execute() {
        // Save to image list if it's an image message
        if (this.message.getContentType() == 3) {
            ChatImageDao.save(this.message);
        }

        // Notify listeners of the new message
        this.manager.eventBus.post(EventType.RECEIVE_NEW_MESSAGE, this.message);

        this.manager.deliverWithCallback(this.message, this.type, this.content, this.extra, this.notify);
    }
}
