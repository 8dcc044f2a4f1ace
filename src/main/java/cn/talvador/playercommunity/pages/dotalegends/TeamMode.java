/*
 * Which side HeroSelectPage picks for; it sets the title and back handling.
 */
package cn.talvador.playercommunity.pages.dotalegends;

public enum TeamMode {
    OPPONENT_TEAM_MODE, MY_TEAM_MODE
}
