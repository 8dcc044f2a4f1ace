// Stand-in for the obfuscated OkHttp 2 Request: built by ah, run by ac.a(request).a().
package com.c.a;

import java.util.Map;

public class af {
    final String url;
    final String method;
    final Map<String, String> headers;
    final ai body;

    af(String url, String method, Map<String, String> headers, ai body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
