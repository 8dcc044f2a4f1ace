/*
 * Holds one API reply: JSON data, a message, and a code that stays -1 until it is set.
 */
package cn.talvador.playercommunity.lib.cache;

import org.json.JSONObject;

public class ApiResult {
    public JSONObject data;
    public String message;
    public int code = -1;
}
