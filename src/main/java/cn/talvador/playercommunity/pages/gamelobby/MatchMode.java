/*
 * Two ways a lobby state's matching can be set, stored through GameLobbyState.setMatchMode.
 */
package cn.talvador.playercommunity.pages.gamelobby;

public enum MatchMode {
    MATCH_TIME_WHOLE,
    MATCH_SUITABLE
}
