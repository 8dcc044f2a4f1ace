// Stand-in for the obfuscated OkHttp 2 Request.Builder: a(url), a(body) POST, a() GET, b(body) PUT, b(name, value) header, b() build.
package com.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class ah {
    private String url;
    private String method = "GET";
    private ai body;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public ah a(String url) {
        this.url = url;
        return this;
    }

    public ah a() {
        return method("GET", null);
    }

    public ah a(ai body) {
        return method("POST", body);
    }

    public ah b(ai body) {
        return method("PUT", body);
    }

    public ah b(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public af b() {
        return new af(url, method, new LinkedHashMap<String, String>(headers), body);
    }

    private ah method(String method, ai body) {
        this.method = method;
        this.body = body;
        return this;
    }
}
