/*
 * Enum of connection kinds, each with a lowercase label returned by getName. Reordering or
 * inserting constants changes the ordinals that are handed on.
 */
package cn.talvador.playercommunity.legacy.common.network;

/**
 * The kind of the active connection. The ordinal is handed to LibTalvador.setNetworkType.
 */
public enum NetworkType {
    UNAVAILABLE("unavailable"),
    WIFI("wifi"),
    NET_2G("2g"),
    WAP_2G("2g_wap"),
    NET_3G("3g"),
    WAP_3G("3g_wap"),
    NET_4G("4g");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
