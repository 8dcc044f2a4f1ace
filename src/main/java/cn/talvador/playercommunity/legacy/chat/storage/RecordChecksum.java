/*
 * One shared CRC32, reset before each call, so each result covers only that call's input.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import java.util.zip.CRC32;

/**
 * CRC32 checksums of data blocks and index records. Used on the storage thread only.
 */
class RecordChecksum {
    private final CRC32 crc = new CRC32();

    int dataChecksum(byte[] data, int length) {
        crc.reset();
        crc.update(data, 0, length);
        // Keeps the low 32 bits of the CRC value, so the result may be negative.
        return (int) crc.getValue();
    }

    int entryChecksum(IndexEntry entry) {
        crc.reset();
        update(entry.offset);
        // int fields are widened to long, so each one adds 8 sign-extended bytes.
        update(entry.length);
        update(entry.checksum);
        update(entry.timestamp);
        return (int) crc.getValue();
    }

    private void update(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            // Feeds the value's 8 bytes from high to low; update(int) uses only the low 8 bits of
            // its argument.
            crc.update((int) (value >>> shift));
        }
    }
}
