/*
 * Kind of room load in progress; NONE is the idle value once the responses are handled.
 */
package cn.talvador.playercommunity.pages.gamelobby;

enum LoadType {
    NONE, REFRESH, LOAD_MORE
}
