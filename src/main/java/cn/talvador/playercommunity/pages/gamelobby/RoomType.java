/*
 * Two room kind constants: normal, and from a chat group.
 */
package cn.talvador.playercommunity.pages.gamelobby;

public enum RoomType {
    GAME_ROOM_NORMAL,
    GAME_ROOM_FROM_CHAT_GROUP
}
