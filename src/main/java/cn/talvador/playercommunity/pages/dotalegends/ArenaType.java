/*
 * Five plain constants: ARENA_SINGLE, three numbered ARENA_MULTI values, and NORMAL.
 */
package cn.talvador.playercommunity.pages.dotalegends;

public enum ArenaType {
    ARENA_SINGLE,
    ARENA_MULTI_1,
    ARENA_MULTI_2,
    ARENA_MULTI_3,
    NORMAL
}
