/*
 * Maps each share target to a constant lowercase key string, which getKey returns.
 */
package cn.talvador.playercommunity.legacy.common.share;

/**
 * Share targets; the key names the target in action logs.
 */
public enum ShareType
{
    SHARE_TYPE_QQ_FRIENDS("qq_friends"),
    SHARE_TYPE_QQ_QZONE("qq_qzone"),
    SHARE_TYPE_WECHAT_FRIENDS("wechat_friends"),
    SHARE_TYPE_WECHAT_TIMELINE("wechat_timeline"),
    SHARE_TYPE_GAMEASY_FREINDS("community_friends"),
    SHARE_TYPE_GAMEASY_TIMELINE("community_timeline"),
    SHARE_TYPE_UNKOWN("unknown");

    /**
     * All keys are distinct, so a logged key maps back to exactly one constant.
     */
    private final String key;

    ShareType(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
