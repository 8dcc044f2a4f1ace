/*
 * On execute, hands the message and file to the handler's uploadAndSend. It then calls
 * deliverWithCallback with type 0, the tag as content, the extra text and notify false. Both calls
 * run in that order on the same message object.
 */
package cn.talvador.playercommunity.legacy.chat;

import java.io.File;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Handles a message that carries a file, then delivers it
 */
class SaveFileMessageTask implements SimpleAction {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final File file;
    final String tag;
    final String extra;

    SaveFileMessageTask(ChatMessageHandler handler, ChatMessage chatMessage, File f, String tagText, String extraText) {
        this.manager = handler;
        this.message = chatMessage;
        this.file = f;
        this.tag = tagText;
        this.extra = extraText;
    }

    @Override
    public void execute() {
        this.manager.uploadAndSend(this.message, this.file);
        this.manager.deliverWithCallback(this.message, 0, this.tag, this.extra, false);
    }
}
