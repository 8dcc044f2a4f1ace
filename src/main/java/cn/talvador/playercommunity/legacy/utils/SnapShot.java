package cn.talvador.playercommunity.legacy.utils;

/**
 * Declares no members.
 */
public class SnapShot {
}
