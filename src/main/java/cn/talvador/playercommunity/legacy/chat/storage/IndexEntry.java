/*
 * Plain holder for one 28-byte index record, which MessageIndexFile reads and writes field by
 * field.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

/**
 * One record of a MessageIndexFile: where a message's block lies in the data file, the block's
 * checksum, the message flags (kept here so a state change rewrites only the record) and the
 * record's own checksum.
 */
class IndexEntry {
    /**
     * 8 + 4 + 4 + 8 + 4 bytes, matching the field order of readRecord and writeAt.
     */
    static final int SIZE = 28;

    /**
     * Byte position of the block in the data file; length is its size in bytes.
     */
    long offset;
    int length;
    int checksum;
    /** The message flags. */
    long timestamp;
    /** The checksum of the four fields above. */
    int type;
}
