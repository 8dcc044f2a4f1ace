// Stand-in for the obfuscated OkHttp 2 MediaType: a content type sent as the Content-Type header.
package com.c.a;

public class ab {
    private final String value;

    private ab(String value) {
        this.value = value;
    }

    public static ab a(String value) {
        return new ab(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
