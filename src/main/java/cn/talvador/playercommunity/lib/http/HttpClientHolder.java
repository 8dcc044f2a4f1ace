/*
 * Lazily builds one shared OkHttpClient with 30-second connect, read and write timeouts. setProxy
 * changes that shared client, so every caller of getClient uses the proxy from then on.
 */
package cn.talvador.playercommunity.lib.http;

import com.squareup.okhttp.OkHttpClient;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a client.
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                    client.setConnectTimeout(30, TimeUnit.SECONDS);
                    client.setReadTimeout(30, TimeUnit.SECONDS);
                    client.setWriteTimeout(30, TimeUnit.SECONDS);
                }
            }
        }
        return client;
    }

    public static void setProxy(Proxy proxy) {
        getClient().setProxy(proxy);
    }
}
