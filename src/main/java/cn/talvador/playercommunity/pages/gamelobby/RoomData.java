/*
 * Wraps one room's JSON and orders rooms by record_start_time, later times first.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONObject;

/**
 * One room of TeammateEvaluateListPage. Rooms sort by match start time, newest first.
 */
class RoomData implements Comparable {
    JSONObject data;

    RoomData(TeammateEvaluateListPage page) {
    }

    @Override
    public int compareTo(Object another) {
        long mine = data.optLong("record_start_time");
        long other = ((RoomData) another).data.optLong("record_start_time");
        // The order is reversed: 200 against 100 returns -1, so the later room sorts first. A
        // missing time reads as 0.
        return mine > other ? -1 : (mine == other ? 0 : 1);
    }
}
