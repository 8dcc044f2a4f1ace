/*
 * Updates a message's index record: the conversation key comes from the message's type and target,
 * and the record at its chatType position takes the message flags as its timestamp. Exceptions are
 * printed and ignored.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class MessageAckTask
implements Runnable {
    final ChatMessageStorage owner;
    final ChatMessage message;

    MessageAckTask(ChatMessageStorage chatMessageStorage, ChatMessage chatMessage) {
        this.owner = chatMessageStorage;
        this.message = chatMessage;
    }

    @Override
    public void run() {
        try {
            ChatMessageStorage chatMessageStorage = this.owner;
            ChatMessage chatMessage = this.message;
            MessageKey messageKey = MessageKey.of(chatMessage.msgType, chatMessage.targetId);
            MessageIndexFile messageIndexFile = chatMessageStorage.getIndexFile(messageKey);
            ChatMessage chatMessage2 = this.message;
            messageIndexFile.updateTimestamp(chatMessage2.chatType, chatMessage2.getFlags());
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
