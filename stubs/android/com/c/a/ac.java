// Stand-in for the obfuscated OkHttp 2 OkHttpClient: timeouts, proxy, and a(request) giving the call to run.
package com.c.a;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ac {
    int connectTimeoutMs;
    int readTimeoutMs;
    Proxy proxy;

    public void a(long timeout, TimeUnit unit) {
        connectTimeoutMs = (int) unit.toMillis(timeout);
    }

    public void b(long timeout, TimeUnit unit) {
        readTimeoutMs = (int) unit.toMillis(timeout);
    }

    /** Write timeout: HttpURLConnection has none; the read timeout bounds the wait for the reply. */
    public void c(long timeout, TimeUnit unit) {
    }

    /** null goes back to the system's default proxy selection. */
    public void a(Proxy proxy) {
        this.proxy = proxy;
    }

    public j a(af request) {
        return new j(this, request);
    }
}
