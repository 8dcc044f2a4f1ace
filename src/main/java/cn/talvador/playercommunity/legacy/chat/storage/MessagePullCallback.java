/*
 * Visits index records for one pull request, reading each message from the data file and handing
 * it to the request's listener. Each message takes the request's type and target and its record
 * position as chatType, and content types 2 and 3 are trimmed. onEnd reports how many messages
 * were delivered.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import java.io.IOException;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class MessagePullCallback
implements IndexVisitor {
    final MessagePullTask owner;
    final MessageDataFile source;
    /**
     * Counts only records whose read returned a message; null reads are skipped.
     */
    private int received;

    MessagePullCallback(MessagePullTask messagePullTask, MessageDataFile messageDataFile) {
        this.owner = messagePullTask;
        this.source = messageDataFile;
    }

    @Override
    public void onRecord(IndexEntry indexEntry, int n) throws IOException {
        ChatMessage chatMessage = this.source.readMessage(indexEntry);
        if (chatMessage != null) {
            MessagePullTask messagePullTask = this.owner;
            chatMessage.msgType = messagePullTask.key.msgType;
            chatMessage.targetId = this.owner.key.targetId;
            chatMessage.chatType = n;
            // n held the record position up to here and is reused for the content type.
            n = chatMessage.getContentType();
            if (n == 3 || n == 2) {
                ChatMessage.trimContent(chatMessage);
            }
            messagePullTask = this.owner;
            messagePullTask.listener.onMessageChanged(chatMessage);
            ++this.received;
        }
    }

    @Override
    public void onEnd() {
        this.owner.listener.onStatusChanged(this.received);
    }
}
