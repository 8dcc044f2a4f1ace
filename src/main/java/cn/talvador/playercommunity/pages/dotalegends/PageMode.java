package cn.talvador.playercommunity.pages.dotalegends;

/**
 * Inserting a constant shifts the ordinals of those after it.
 */
public enum PageMode {
    ARENA,
    MY_HERO,
    KING
}
