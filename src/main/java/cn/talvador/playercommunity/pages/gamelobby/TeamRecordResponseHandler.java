/*
 * Applies one record-list reply to the team record page. A refresh reply replaces the list and
 * resets the page number, a load-more reply appends, and the page is told whether more may follow.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class TeamRecordResponseHandler implements ResponseCallback {
  final TeamRecordPage page;
  final boolean refreshing;

  TeamRecordResponseHandler(TeamRecordPage page) {
    this.page = page;
    this.refreshing = page.refreshing;
  }

  @Override
  public void onResult(JSONObject data, int code, String msg) {
    boolean success = code == 0;
    LoadingPage.dismiss(page.y());
    if (success) {
      if (refreshing) {
        page.records.clear();
        page.setCurrentPage(1);
      }

      boolean loadMore = true;
      try {
        JSONArray array = data.optJSONArray("list");
        // A missing list throws here and is caught, and loadMore stays true.
        for (int i = 0; i < array.length(); ++i) {
          page.records.add(array.optJSONObject(i));
        }
        // a full page of 20 means more records may follow
        loadMore = array.length() >= 20;
        page.recordAdapter.notifyDataSetChanged();
      } catch (Exception e) {
        e.printStackTrace();
      }
      page.loadData(loadMore);
    } else {
      ToastUtil.show(msg);
      page.onLoadResult(page.records.size(), "");
    }
    // Cleared after every reply, success or failure.
    page.refreshing = false;

    // An empty result after success shows the empty-state message.
    if (code == 0 && page.records.size() <= 0) {
      page.showState("您还没有参与过队伍，快去尝试一下吧", false, "", null);
    }
  }
}
