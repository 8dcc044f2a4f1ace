/*
 * Stores each conversation's messages as encoded blocks appended to a .dat file, with one
 * fixed-size, checksummed IndexEntry per message in a matching .idx file. Every public method only
 * posts a task to one SerialWorkerThread, so opening, reading and writing run one after another.
 * The shared buffer, the checksum and the open-file maps are touched only from that thread. init
 * sets the user's folder and uid and must be posted before any message work, since files are
 * opened lazily under dir.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import android.content.Context;

import cn.talvador.playercommunity.legacy.chat.ConversationListener;
import cn.talvador.playercommunity.legacy.chat.IdCallback;
import cn.talvador.playercommunity.legacy.chat.SimpleAction;
import cn.talvador.playercommunity.legacy.lib.task.SerialWorkerThread;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's chat history: per conversation an index file and a data file in the
 * user's message folder. All work runs in order on one storage thread, which also calls the
 * callbacks and listeners.
 */
public class ChatMessageStorage {
    private static final ChatMessageStorage INSTANCE = new ChatMessageStorage();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reused for every encoded message; an encoded message must fit in its 65536 bytes.
     */
    final byte[] buffer = new byte[64 * 1024];
    final RecordChecksum checksum = new RecordChecksum();
    /**
     * Started in the constructor; tasks run in the order the public methods were called.
     */
    private final SerialWorkerThread worker = new SerialWorkerThread("chat-storage");
    /**
     * Open files by conversation, filled lazily and emptied by closeFiles and closeFor.
     */
    private final Map<MessageKey, MessageIndexFile> indexFiles = new HashMap<MessageKey, MessageIndexFile>();
    private final Map<MessageKey, MessageDataFile> dataFiles = new HashMap<MessageKey, MessageDataFile>();
    /**
     * Set only on the worker thread by init; files already open keep the folder they were opened
     * in until they are closed.
     */
    private File dir;
    private int uid;

    private ChatMessageStorage() {
        worker.start();
    }

    public static ChatMessageStorage getInstance() {
        return INSTANCE;
    }

    public static void init(final Context context, final int uid) {
        INSTANCE.worker.post(new Runnable() {
            @Override
            public void run() {
                // Closes the previous user's files first, so later lookups open files in the new
                // folder; tasks posted before this one still use the old folder.
                INSTANCE.closeFiles();
                INSTANCE.dir = AppHelper.getUserMessageDir(context, uid);
                INSTANCE.uid = uid;
            }
        });
    }

    public static void closeAll() {
        INSTANCE.worker.post(new Runnable() {
            @Override
            public void run() {
                // dir and uid are kept, so the next access reopens files lazily.
                INSTANCE.closeFiles();
            }
        });
    }

    /**
     * Closes the conversation's files and deletes them, so a removed conversation starts empty.
     */
    public void closeFor(final MessageKey key) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // A close failure is only printed; the files are deleted anyway.
                try {
                    if (indexFiles.containsKey(key)) {
                        indexFiles.remove(key).close();
                    }
                    if (dataFiles.containsKey(key)) {
                        dataFiles.remove(key).close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Deleted after closing, so a later getIndexFile or getDataFile creates new empty
                // files.
                new File(dir, fileName(key) + ".idx").delete();
                new File(dir, fileName(key) + ".dat").delete();
            }
        });
    }

    /**
     * Appends the message to its conversation, sets its chatType to the new record index, then
     * runs the action. Voice and image paths are padded to 200 characters, so the uploaded url can
     * later replace them in place.
     */
    public void saveMessage(final ChatMessage message, final SimpleAction action) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same msgType and targetId pair that fileName turns into the file names.
                    MessageKey key = MessageKey.of(message.msgType, message.targetId);
                    MessageIndexFile indexFile = getIndexFile(key);
                    MessageDataFile dataFile = getDataFile(key);
                    ChatMessage stored = message;
                    // Only a copy is padded, so the caller's message keeps its short content;
                    // content of 200 or more characters is stored unchanged.
                    if ((message.getContentType() == 3 || message.getContentType() == 2) && message.content.length() < 200) {
                        stored = message.copy();
                        ChatMessage.padContent(stored, 200);
                    }
                    IndexEntry entry = new IndexEntry();
                    // A message whose isLocal is false is encoded with its sender id.
                    entry.length = encodeMessage(stored, buffer, !stored.isLocal());
                    // The block is appended: its offset is the current data file length.
                    entry.offset = dataFile.length();
                    entry.checksum = checksum.dataChecksum(buffer, entry.length);
                    entry.timestamp = stored.getFlags();
                    // Computed after the other four fields are set, since it covers them; iterate
                    // skips any record whose type does not match.
                    entry.type = checksum.entryChecksum(entry);
                    // The block is written before its index record, so a record is only added once
                    // its data has been written.
                    dataFile.writeBlock(entry.offset, buffer, 0, entry.length);
                    // The current record count becomes the new index: with 5 records (140 bytes)
                    // the message gets chatType 5 and its record is written at byte 140.
                    message.chatType = indexFile.getMessageCount();
                    indexFile.writeAt(message.chatType, entry);
                    // Runs on the worker thread, and only when no IOException was thrown.
                    action.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the message's new flags (its send or read state).
     */
    public void updateMessage(ChatMessage message) {
        // Posted like every other task, so it runs after any save posted earlier.
        worker.post(new MessageAckTask(this, message));
    }

    /**
     * Rewrites the stored message in place (e.g. with the uploaded url as content), then runs the
     * action.
     */
    public void updateMessage(ChatMessage message, SimpleAction action) {
        worker.post(new MessageSendTask(this, message, action));
    }

    /**
     * Reports the conversation's message count.
     */
    public void loadMessages(MessageKey key, IdCallback callback) {
        worker.post(new DataCallbackTask(this, key, callback));
    }

    /**
     * Delivers count messages from record index start on, oldest first, then the number
     * delivered.
     */
    public void loadMessagesPage(MessageKey key, int start, int count, ConversationListener listener) {
        worker.post(new MessagePullTask(this, key, start, count, listener));
    }

    /**
     * RandomAccessFile in "rw" mode creates a missing file, so the first access for a key starts
     * an empty conversation.
     */
    MessageIndexFile getIndexFile(MessageKey key) throws IOException {
        MessageIndexFile file = indexFiles.get(key);
        if (file == null) {
            file = new MessageIndexFile(new File(dir, fileName(key) + ".idx"), checksum);
            indexFiles.put(key, file);
        }
        return file;
    }

    MessageDataFile getDataFile(MessageKey key) throws IOException {
        MessageDataFile file = dataFiles.get(key);
        if (file == null) {
            file = new MessageDataFile(new File(dir, fileName(key) + ".dat"), checksum, uid);
            dataFiles.put(key, file);
        }
        return file;
    }

    private static String fileName(MessageKey key) {
        // Joins msgType and targetId with an underscore; callers add the .idx and .dat suffixes.
        return key.msgType + "_" + key.targetId;
    }

    private void closeFiles() {
        try {
            for (MessageIndexFile file : indexFiles.values()) {
                file.close();
            }
            for (MessageDataFile file : dataFiles.values()) {
                file.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The maps are cleared even when a close throws, so a handle that was closed or failed is
        // never reused.
        indexFiles.clear();
        dataFiles.clear();
    }

    /**
     * Writes the message body into buffer and returns its length: a remote flag, the sender id
     * (remote messages only; a local one is from the user), the timestamp, then the content and
     * the extra content when the flags say they are present.
     */
    static int encodeMessage(ChatMessage message, byte[] buffer, boolean remote) {
        // Layout: one flag byte, a 4-byte sender id for remote messages, an 8-byte timestamp, then
        // each present string as a 4-byte byte length followed by its UTF-8 bytes. A local message
        // with text "hi" and no extra takes 1 + 8 + 4 + 2 = 15 bytes.
        ByteBuffer out = ByteBuffer.wrap(buffer);
        out.put((byte) (remote ? 1 : 0));
        if (remote) {
            out.putInt(message.senderId);
        }
        out.putLong(message.timestamp);
        if (message.hasText()) {
            putString(out, message.content);
        }
        if (message.hasExtra()) {
            putString(out, message.extContent.toString());
        }
        // position equals the bytes written, since the buffer was wrapped from index 0.
        return out.position();
    }

    /**
     * Reads a block written by encodeMessage; null when its extra content is not JSON.
     */
    static ChatMessage decodeMessage(byte[] block, long flags, int uid) {
        ByteBuffer in = ByteBuffer.wrap(block);
        ChatMessage message = new ChatMessage();
        // Flags are set first because hasText and hasExtra are then read the same way as when
        // encoding.
        message.setFlags(flags);
        // A flag byte other than 1 means local, so the sender becomes the uid passed in.
        message.senderId = in.get() == 1 ? in.getInt() : uid;
        message.timestamp = in.getLong();
        if (message.hasText()) {
            message.content = getString(in);
        }
        if (message.hasExtra()) {
            try {
                message.extContent = new JSONObject(getString(in));
            } catch (JSONException e) {
                return null;
            }
        }
        return message;
    }

    private static void putString(ByteBuffer out, String text) {
        // The length prefix counts bytes, not characters: "é" is 2 UTF-8 bytes.
        byte[] bytes = text.getBytes(UTF_8);
        out.putInt(bytes.length);
        out.put(bytes);
    }

    private static String getString(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, UTF_8);
    }
}
