/*
 * Handles the room-list response. On a refresh it resets the accumulated rooms and the page
 * counter. It then appends the new entries, rebuilds and re-sorts the shown list, and tells the
 * page whether another page may follow.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds one page of rooms to evaluate (a refresh replaces them) and re-sorts the list.
 */
class RoomListCallback implements ResponseCallback {
    final TeammateEvaluateListPage page;

    RoomListCallback(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject result, int code, String msg) {
        // Dismissed before the code check, so the loading overlay goes away on failure too.
        LoadingPage.dismiss(page.y());
        if (code != 0) {
            // Reports the count already shown together with the server message.
            page.onLoadResult(page.roomList.size(), msg);
            return;
        }
        if (page.isRefresh) {
            page.rooms = new JSONArray();
            page.setCurrentPage(1);
        }
        JSONArray list = result.optJSONArray("list");
        int count = list == null ? 0 : list.length();
        for (int i = 0; i < count; i++) {
            page.rooms.put(list.opt(i));
        }
        page.roomList.clear();
        page.sortRooms();
        // RoomListAdapter3 reads roomList directly, so it is notified only after the list is
        // rebuilt.
        page.adapter.notifyDataSetChanged();
        // A page holding pageSize entries or more passes true. A shorter page means no further
        // page.
        page.loadData(count >= page.pageSize);
    }
}
