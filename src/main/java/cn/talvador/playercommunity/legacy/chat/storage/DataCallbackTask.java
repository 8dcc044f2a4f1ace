/*
 * Reads the message count from one conversation's index file and passes it to the callback's
 * onIdChanged. Any exception is printed and swallowed, and the callback is then not called.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import cn.talvador.playercommunity.legacy.chat.IdCallback;

class DataCallbackTask
implements Runnable {
    final ChatMessageStorage owner;
    final MessageKey key;
    final IdCallback callback;

    DataCallbackTask(ChatMessageStorage chatMessageStorage, MessageKey messageKey, IdCallback idCallback) {
        this.owner = chatMessageStorage;
        this.key = messageKey;
        this.callback = idCallback;
    }

    @Override
    public void run() {
        try {
            ChatMessageStorage chatMessageStorage = this.owner;
            MessageKey messageKey = this.key;
            IdCallback idCallback = this.callback;
            // The index file is looked up by key through the owning storage.
            MessageIndexFile messageIndexFile = chatMessageStorage.getIndexFile(messageKey);
            int count = messageIndexFile.getMessageCount();
            idCallback.onIdChanged(count);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
