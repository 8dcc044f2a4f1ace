// Stand-in for the obfuscated QR decode result: hands on to zxing core's Result; a() is its text.
package com.a.a;

import com.google.zxing.Result;

public class o {
    private final Result result;

    public o(Result result) {
        this.result = result;
    }

    public String a() {
        return result.getText();
    }
}
