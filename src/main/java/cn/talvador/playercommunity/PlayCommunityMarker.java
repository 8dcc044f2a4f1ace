package cn.talvador.playercommunity;

/**
 * Final and empty: the type declares no fields, methods or constructors.
 */
public final class PlayCommunityMarker {
}
