// Stand-in for the obfuscated OkHttp 2 RequestBody: bytes or a file, with their content type.
package com.c.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ai {
    final ab type;
    private final byte[] bytes;
    private final File file;

    private ai(ab type, byte[] bytes, File file) {
        this.type = type;
        this.bytes = bytes;
        this.file = file;
    }

    public static ai a(ab type, byte[] bytes) {
        return new ai(type, bytes, null);
    }

    public static ai a(ab type, File file) {
        return new ai(type, null, file);
    }

    long length() {
        return bytes != null ? bytes.length : file.length();
    }

    void writeTo(OutputStream out) throws IOException {
        if (bytes != null) {
            out.write(bytes);
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
