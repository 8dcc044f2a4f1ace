/*
 * Package-private helper that returns the QQ app id it is given, unchanged.
 */
package cn.talvador.playercommunity.legacy.common.share;

final class ShareConfig
{
    /**
     * The QQ app id was left out of the sources; callers pass the id they have.
     */
    static String getQqAppId(String appId)
    {
        return appId;
    }
}
