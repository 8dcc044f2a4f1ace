/*
 * Names the two WeChat destinations a share can go to; no data is attached.
 */
package cn.talvador.playercommunity.legacy.common.share;

public enum WechatShareType
{
    WX_FRIENDS,
    WX_TIMELINE;
}
