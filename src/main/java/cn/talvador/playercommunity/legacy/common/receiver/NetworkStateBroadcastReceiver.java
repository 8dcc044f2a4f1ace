/*
 * On each broadcast it receives, reads the current network type and hands it to the app's event
 * bus, to the native library and to the log. It then rebuilds the shared HTTP client's proxy from
 * the system default proxy. Last, it asks the service keeper to start polling if needed, so a
 * network change can bring polling back.
 */
package cn.talvador.playercommunity.legacy.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.service.uninstall.keepalive.ServiceKeeper;
import cn.talvador.playercommunity.lib.http.HttpClientHolder;

import java.net.InetSocketAddress;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType currentNetworkType = NetworkUtils.getNetworkType(context);
        EventBus.getInstance().post(EventType.NETWORK_STATE_CHANGED, currentNetworkType, 2);

        Logger.debug(">>>>>>>>> net state changed: " + currentNetworkType.getName());

        // Native code gets the enum ordinal, so reordering the NetworkType constants changes the
        // number it sees.
        LibTalvador.setNetworkType(currentNetworkType.ordinal());

        String proxyHost = Proxy.getDefaultHost();
        // getDefaultHost returns null when no proxy is configured. In that case null is given to
        // the holder instead of a proxy object. Otherwise the host and the default port form an
        // HTTP proxy.
        if (proxyHost != null) {
            HttpClientHolder.setProxy(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(
                            proxyHost,
                            Proxy.getDefaultPort())));
        } else {
            HttpClientHolder.setProxy(null);
        }

        ServiceKeeper.startPollingIfNeeded(context);
    }
}
