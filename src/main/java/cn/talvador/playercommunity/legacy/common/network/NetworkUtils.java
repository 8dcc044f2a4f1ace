/*
 * Maps the active network reported by ConnectivityManager to a NetworkType, telling WAP access
 * points apart by their name.
 */
package cn.talvador.playercommunity.legacy.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * Reads the active connection from ConnectivityManager; a mobile access point whose name
     * contains "wap" counts as WAP.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or one that is not connected all give UNAVAILABLE.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNAVAILABLE;
        }
        // Every non-mobile type, not just Wi-Fi, reports WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.WIFI;
        }
        String apn = info.getExtraInfo();
        // Any access point name containing "wap" in any letter case counts; a null name never
        // does.
        boolean wap = apn != null && apn.toLowerCase().contains("wap");
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return wap ? NetworkType.WAP_2G : NetworkType.NET_2G;
            // LTE and NR always give NET_4G, whatever the access point.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_4G;
            // Every other subtype, including unknown ones, counts as 3G.
            default:
                return wap ? NetworkType.WAP_3G : NetworkType.NET_3G;
        }
    }
}
