/*
 * Rewrites a message already stored in a conversation. It encodes the message into the storage's
 * shared buffer, checks the length against the existing index record at position chatType, then
 * writes the data block and the updated record. Content of types 2 and 3 shorter than 200
 * characters is padded to 200 before encoding. The callback runs only after both writes, and any
 * exception, including a length mismatch, is printed and the callback is skipped.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import cn.talvador.playercommunity.legacy.chat.SimpleAction;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class MessageSendTask
implements Runnable {
    final ChatMessageStorage owner;
    final ChatMessage message;
    final SimpleAction callback;

    MessageSendTask(ChatMessageStorage chatMessageStorage, ChatMessage chatMessage, SimpleAction simpleAction) {
        this.owner = chatMessageStorage;
        this.message = chatMessage;
        this.callback = simpleAction;
    }

    @Override
    public void run() {
        boolean fallback = false;
        try {
            ChatMessage chatMessage = this.message;
            MessageKey messageKey = MessageKey.of(chatMessage.msgType, chatMessage.targetId);
            MessageIndexFile messageIndexFile = this.owner.getIndexFile(messageKey);
            MessageDataFile messageDataFile = this.owner.getDataFile(messageKey);
            ChatMessage chatMessage2 = chatMessage;
            // For content types 2 and 3, padContent is applied to chatMessage.copy() rather
            // than to this.message.
            if (chatMessage.getContentType() == 3 || chatMessage.getContentType() == 2) {
                chatMessage2 = chatMessage;
                if (chatMessage.content.length() < 200) {
                    chatMessage2 = chatMessage.copy();
                    ChatMessage.padContent(chatMessage2, 200);
                }
            }
            ChatMessageStorage chatMessageStorage = this.owner;
            ChatMessage chatMessage3 = chatMessage2;
            // The encoded bytes land in the storage's shared buffer, which the checksum and block
            // write below read from.
            byte[] buffer = chatMessageStorage.buffer;
            boolean remote = fallback;
            // Non-local messages are encoded with the remote flag set; local ones pass false.
            if (!chatMessage2.isLocal()) {
                remote = true;
            }
            int length = ChatMessageStorage.encodeMessage(chatMessage3, buffer, remote);
            IndexEntry indexEntry = messageIndexFile.readRecord(chatMessage2.chatType);
            // The block is overwritten in place at indexEntry.offset, so the new encoding must
            // have exactly the old length; a 240-byte record re-encoded to 241 bytes throws here.
            if (length != indexEntry.length) {
                throw new IllegalStateException("message length does not match. original: " + indexEntry.length + ", new: " + length);
            }
            // The data checksum and timestamp are set first, so the entry checksum stored in type
            // covers the updated fields.
            indexEntry.checksum = this.owner.checksum.dataChecksum(this.owner.buffer, length);
            indexEntry.timestamp = chatMessage2.getFlags();
            indexEntry.type = this.owner.checksum.entryChecksum(indexEntry);
            // The data block is written before the index record that describes it.
            messageDataFile.writeBlock(indexEntry.offset, this.owner.buffer, 0, length);
            messageIndexFile.writeAt(chatMessage2.chatType, indexEntry);
            this.callback.execute();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
