package cn.talvador.playercommunity.legacy.pojo;

/**
 * Chat content types (ChatMessage.getContentType()) the code names.
 */
public class MessageType {
    /**
     * Order details sent to the other party of a coaching order. It lies above the content types
     * that get a chat row (1 to 11), so no row shows it.
     */
    public static final int GAME_INITIAL_CHARGE_TRADE_INFO = 12;
}
