/*
 * Resolves a call URL to a registered method by joining the host with the dot-converted path. The
 * invoker then runs that method on its handler, with the page host.
 */
package cn.talvador.playercommunity.legacy.lib.bridge;

import android.net.Uri;

import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.lib.bridge.invoker.DefaultInvoker;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Runs the calls web pages and links make as "wh://namespace.method?name=value&..." (or
 * "wh://namespace/method?...").
 */
public class Bridge {
    private final DefaultInvoker invoker;
    private final Map<String, Method> methods;
    private final Map<String, Object> targets;

    Bridge(DefaultInvoker invoker, Map<String, Method> methods, Map<String, Object> targets) {
        this.invoker = invoker;
        this.methods = methods;
        this.targets = targets;
    }

    /**
     * Returns what the called method returns; null for an unknown call.
     */
    public Object handleUrl(UiHost host, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String name = uri.getHost() + (path == null ? "" : path.replace('/', '.'));
        Method method = methods.get(name);
        if (method == null) {
            Logger.warn("Unknown bridge call: %s", url);
            return null;
        }
        return invoker.invoke(targets.get(name), method, host, uri);
    }
}
