/*
 * Exposes ByteArrayOutputStream's internal array without copying; only the first size() bytes are
 * valid, and growth replaces the array.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream() {
    }

    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
