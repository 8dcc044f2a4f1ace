package cn.talvador.playercommunity.lib.http;

import com.c.a.ac;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    private static ac client;

    public static ac getClient() {
        // The client is built once under the class lock. Every caller then shares it, along with
        // its three 30-second settings.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new ac();
                    client.a(30, TimeUnit.SECONDS);
                    client.b(30, TimeUnit.SECONDS);
                    client.c(30, TimeUnit.SECONDS);
                }
            }
        }
        return client;
    }

    public static void setProxy(Proxy proxy) {
        ac ac = getClient();
        ac.a(proxy);
    }
}
