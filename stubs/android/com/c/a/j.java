// Stand-in for the obfuscated OkHttp 2 Call: a() runs the request on java.net.HttpURLConnection.
package com.c.a;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class j {
    private final ac client;
    private final af request;

    j(ac client, af request) {
        this.client = client;
        this.request = request;
    }

    public al a() throws IOException {
        URL url = new URL(request.url);
        HttpURLConnection conn = (HttpURLConnection) (client.proxy != null ? url.openConnection(client.proxy) : url.openConnection());
        conn.setConnectTimeout(client.connectTimeoutMs);
        conn.setReadTimeout(client.readTimeoutMs);
        conn.setRequestMethod(request.method);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", request.body.type.toString());
            conn.setFixedLengthStreamingMode(request.body.length());
            OutputStream out = conn.getOutputStream();
            try {
                request.body.writeTo(out);
            } finally {
                out.close();
            }
        }
        return new al(conn);
    }
}
