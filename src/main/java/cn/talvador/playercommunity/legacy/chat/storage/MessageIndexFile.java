/*
 * Random-access file of IndexEntry records, each stored at byte position * 28. ChatMessageStorage
 * appends records through writeAt at getMessageCount. They are read back one at a time or in
 * ranges through iterate, and changed in place by updateTimestamp. Each record carries its own
 * checksum, which iterate checks and updateTimestamp recomputes.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Fixed-size IndexEntry records, one per message of a conversation in arrival order; a message's
 * position here is its record index (ChatMessage.chatType).
 */
class MessageIndexFile {
    private final RandomAccessFile file;
    private final RecordChecksum checksum;

    MessageIndexFile(File path, RecordChecksum checksum) throws IOException {
        this.file = new RandomAccessFile(path, "rw");
        this.checksum = checksum;
    }

    int getMessageCount() throws IOException {
        // Integer division drops a partial trailing record: a 60-byte file counts 2.
        return (int) (file.length() / IndexEntry.SIZE);
    }

    /**
     * Visits the records from offset on, at most count of them, skipping records whose own
     * checksum does not match; then calls onEnd.
     */
    void iterate(int offset, int count, IndexVisitor visitor) throws IOException {
        // Clamped to the record count: offset 10 and count 20 with 25 records visit 10 to 24. An
        // offset at or past the end visits none, but onEnd is still called.
        int end = Math.min(offset + count, getMessageCount());
        for (int i = offset; i < end; i++) {
            IndexEntry entry = readRecord(i);
            // A skipped record still uses up one of count, so a visitor can receive fewer than
            // count records.
            if (entry.type == checksum.entryChecksum(entry)) {
                visitor.onRecord(entry, i);
            }
        }
        visitor.onEnd();
    }

    IndexEntry readRecord(int position) throws IOException {
        // The long cast keeps position * 28 from overflowing int.
        file.seek((long) position * IndexEntry.SIZE);
        IndexEntry entry = new IndexEntry();
        entry.offset = file.readLong();
        entry.length = file.readInt();
        entry.checksum = file.readInt();
        entry.timestamp = file.readLong();
        entry.type = file.readInt();
        return entry;
    }

    /**
     * The write order must match readRecord and IndexEntry.SIZE.
     */
    void writeAt(int position, IndexEntry entry) throws IOException {
        file.seek((long) position * IndexEntry.SIZE);
        file.writeLong(entry.offset);
        file.writeInt(entry.length);
        file.writeInt(entry.checksum);
        file.writeLong(entry.timestamp);
        file.writeInt(entry.type);
    }

    /**
     * Replaces the record's message flags and its record checksum.
     */
    void updateTimestamp(int position, long flags) throws IOException {
        IndexEntry entry = readRecord(position);
        entry.timestamp = flags;
        // Recomputed because the record checksum covers the flags; without it, iterate would skip
        // the record.
        entry.type = checksum.entryChecksum(entry);
        writeAt(position, entry);
    }

    void close() throws IOException {
        file.close();
    }
}
