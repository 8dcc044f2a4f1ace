/*
 * Static wrapper over JSONArray.remove that hands back the removed element.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import org.json.JSONArray;

public class ListUtils {

    /** Removes and returns the element at index, null when there is none. */
    public static Object removeAt(JSONArray array, int index) {
        return array.remove(index);
    }
}
