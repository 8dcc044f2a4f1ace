/*
 * Sends several lobby requests at once and merges their replies into one update of the room list.
 * sendRequests posts every entry of the request map with its own RoomListResponseCallback. Each
 * callback stores its reply under the request path and counts it, and whichever arrives last calls
 * handleResponses. That method drops the result if the current room state changed meanwhile.
 * Otherwise it updates paging, replaces or extends mRoomList, applies the myRoom reply to the
 * header, and refreshes the adapter.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RoomListLoader {
    private LoadType loadType = LoadType.NONE;
    Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
    final GameLobbyPage2 page;
    Map<String, JSONObject> responses = new HashMap<String, JSONObject>();
    /**
     * Counts every reply, failures included; it is compared with requests.size() to detect the
     * last one.
     */
    int responseCount = 0;
    private GameLobbyState state;

    RoomListLoader(GameLobbyPage2 page, Map<String, JSONObject> requases, LoadType type) {
        this.page = page;
        this.state = page.lobbyStore.getCurrentRoom();
        this.requests = requases;
        this.loadType = type;
    }

    final void handleResponses() {
        // The state was captured when the requests were sent; if another state is current now,
        // only its loading flag is cleared and the replies are dropped.
        if (this.page.lobbyStore.getCurrentRoom() != this.state) {
            this.state.setLoading(false);
            return;
        }
        JSONArray rooms = null;
        // Only the server part room list path supplies rooms; a missing reply or list leaves rooms
        // null.
        if (this.responses.get("/whmp/room.serverPartRoomList") != null) {
            rooms = this.responses.get("/whmp/room.serverPartRoomList").optJSONArray("list");
        }
        if (this.loadType == LoadType.REFRESH) {
            this.page.setCurrentPage(1);
        }
        boolean hasMore = true;

        // Fewer than 20 rooms marks the last page: 20 rooms keep hasMore true, and 7 set it false.
        // A missing list leaves it true.
        if (rooms != null && rooms.length() < 20) {
            hasMore = false;
        }

        this.state.setAutoRefresh(hasMore);

        if (rooms != null) {
            this.page.loadData(hasMore);
        } else {
            // Without a room list the page reports a network error along with its current row
            // count.
            this.page.onLoadResult(page.mRoomList.size(), "网络异常");
        }

        if (this.loadType == LoadType.REFRESH) {
            // The list is cleared only when new rooms arrived, so a failed refresh keeps the old
            // rows on screen.
            if (rooms != null) {
                this.page.mRoomList.clear();
            }

            // The loading flag and scroll to the top are handled here only on a refresh that
            // included the myRoom request.
            if (this.responses.containsKey("/whmp/room.myRoom")) {
                this.page.needsRefresh = true;
                this.state.setLoading(false);
                this.page.getListView().smoothScrollToPosition(0);
            }

        }
        // The next page to ask for, kept for the header update below and for a restored lobby.
        this.state.setPageSize(this.page.getCurrentPage());

        if (rooms != null) {
            // Rooms are appended after any clear, so a refresh replaces the list and a load-more
            // extends it.
            for (int i = 0; i < rooms.length(); ++i) {
                this.page.mRoomList.add(rooms.optJSONObject(i));
            }
        }

        if (this.responses.containsKey("/whmp/room.myRoom")) {
            this.state.setRoomInfo(this.responses.get("/whmp/room.myRoom"));
            this.page.updateHeader();
        }

        this.state.markActive();
        this.state.setSelectedHeroes(this.page.mRoomList);
        // Reset so the loader is idle once the batch is applied.
        this.loadType = LoadType.NONE;
        this.page.roomAdapter.notifyDataSetChanged();
        LoadingPage.dismiss(this.page.y());
    }

    final void sendRequests() {
        // Re-read here so handleResponses compares against the room that was current when the
        // requests went out.
        this.state = this.page.lobbyStore.getCurrentRoom();
        for (Map.Entry<String, JSONObject> entry : this.requests.entrySet()) {
            ApiClient.sendRequest(entry.getKey(), entry.getValue().toString(),
                    new RoomListResponseCallback(this, entry.getKey()));
        }
    }
}
