/*
 * Room roles; GameLobbyUtils.getRoleFromCode maps server codes onto them.
 */
package cn.talvador.playercommunity.pages.gamelobby;

public enum Role {
    VISITOR,
    CREATOR,
    CANDIDATE,
    PARTNER,
    REJECTED
}
