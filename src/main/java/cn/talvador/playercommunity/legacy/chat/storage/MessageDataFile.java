/*
 * Wraps a read-write RandomAccessFile. Blocks are written at a given offset and read back by an
 * IndexEntry's offset and length. Each block read is checked against the entry's data checksum,
 * then decoded with the entry's flags.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The encoded message blocks of a conversation, appended one after another.
 */
class MessageDataFile {
    private final RandomAccessFile file;
    private final RecordChecksum checksum;
    /**
     * The sender id given to decoded local messages.
     */
    private final int uid;

    MessageDataFile(File path, RecordChecksum checksum, int uid) throws IOException {
        this.file = new RandomAccessFile(path, "rw");
        this.checksum = checksum;
        this.uid = uid;
    }

    long length() throws IOException {
        return file.length();
    }

    /**
     * The stored message body with the entry's flags, or null when the block fails its checksum.
     */
    ChatMessage readMessage(IndexEntry entry) throws IOException {
        byte[] block = new byte[entry.length];
        file.seek(entry.offset);
        // readFully throws EOFException when the file ends before length bytes, so a record
        // pointing past the end fails with an IOException rather than returning null.
        file.readFully(block);
        if (checksum.dataChecksum(block, block.length) != entry.checksum) {
            return null;
        }
        // decodeMessage can also return null, when the extra content is not JSON.
        return ChatMessageStorage.decodeMessage(block, entry.timestamp, uid);
    }

    /**
     * An offset equal to the file length appends; a smaller one overwrites in place, which is how
     * padded content can be replaced.
     */
    void writeBlock(long offset, byte[] data, int start, int length) throws IOException {
        file.seek(offset);
        file.write(data, start, length);
    }

    void close() throws IOException {
        file.close();
    }
}
