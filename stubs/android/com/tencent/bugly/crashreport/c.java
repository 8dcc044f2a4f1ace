// Stand-in for the obfuscated crash-report SDK's UserStrategy: b(channel) and a(version) for the reports.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class c {
    String channel;
    String version;

    public c(Context context) {
    }

    public void b(String channel) {
        this.channel = channel;
    }

    public void a(String version) {
        this.version = version;
    }
}
