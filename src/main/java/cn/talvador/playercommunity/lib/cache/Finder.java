/*
 * Looks up an ApiResult for a path and a parameter string.
 */
package cn.talvador.playercommunity.lib.cache;

public interface Finder {
    ApiResult find(String path, String params);
}
