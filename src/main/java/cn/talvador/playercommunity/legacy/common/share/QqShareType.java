/*
 * Picks the target QqShareTask builds for: friends through shareToQQ or Qzone through
 * shareToQzone.
 */
package cn.talvador.playercommunity.legacy.common.share;

public enum QqShareType
{
    QQ_FRIENDS,
    QZONE;
}
