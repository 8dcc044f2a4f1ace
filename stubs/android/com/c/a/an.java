// Stand-in for the obfuscated OkHttp 2 ResponseBody: c() stream, e() all bytes, f() UTF-8 text.
package com.c.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class an {
    private final HttpURLConnection conn;
    private final int code;

    an(HttpURLConnection conn, int code) {
        this.conn = conn;
        this.code = code;
    }

    public InputStream c() throws IOException {
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return in != null ? in : new ByteArrayInputStream(new byte[0]);
    }

    public byte[] e() throws IOException {
        InputStream in = c();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public String f() throws IOException {
        return new String(e(), "UTF-8");
    }
}
