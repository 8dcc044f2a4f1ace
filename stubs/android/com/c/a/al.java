// Stand-in for the obfuscated OkHttp 2 Response: c() code, d() success, e() message, a(name, default) header, h() body.
package com.c.a;

import java.io.IOException;
import java.net.HttpURLConnection;

public class al {
    private final HttpURLConnection conn;
    private final int code;
    private final String message;

    al(HttpURLConnection conn) throws IOException {
        this.conn = conn;
        this.code = conn.getResponseCode();
        this.message = conn.getResponseMessage();
    }

    public int c() {
        return code;
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public String e() {
        return message;
    }

    public String a(String name, String defaultValue) {
        String value = conn.getHeaderField(name);
        return value != null ? value : defaultValue;
    }

    public an h() {
        return new an(conn, code);
    }
}
