package cn.talvador.playercommunity.lib.emotion;

/**
 * Selects the root directory used for both the pack config file and its icon images.
 */
public enum EmotionSource {

    /**
     * The emotion pack is loaded from assets.
     */
    ASSETS,

    /**
     * The emotion pack is loaded from the internal data directory.
     */
    INTERNAL_FILE,

    /**
     * The emotion pack is loaded from an external, user-visible, shared directory. (i.e. sdcard)
     */
    EXTERNAL_FILE
}
