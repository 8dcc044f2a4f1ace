/*
 * RoomApplyPage calls onStart just before sending and onResult with the raw code once the answer
 * comes.
 */
package cn.talvador.playercommunity.pages.gamelobby;

/**
 * Hears an application to join a room: when it is sent, and the server's answer.
 */
interface JoinRequestListener {
    void onStart();

    void onResult(int code, String msg);
}
