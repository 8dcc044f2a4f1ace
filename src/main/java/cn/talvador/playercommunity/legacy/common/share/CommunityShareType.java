/*
 * Selects which community destination CommunityShareTask opens: friends or timeline.
 */
package cn.talvador.playercommunity.legacy.common.share;

public enum CommunityShareType
{
    GAMEASY_FRIENDS,
    GAMEASY_TIMELINE;
}
