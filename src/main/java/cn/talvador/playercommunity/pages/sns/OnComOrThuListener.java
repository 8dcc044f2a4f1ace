/*
 * Relays choices made on a SnsOthersStatusCommentOrThumbUpPage back to the SnsHotTopicPage that
 * created this listener. A comment builds a SnsOthersStatusDetailPage for the chosen status_id and
 * uid. A thumb-up, or its removal, edits the favor array of the matching row in the page's items
 * list in place, then notifies the page's adapter so the row redraws.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OnComOrThuListener implements SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener {

    final SnsHotTopicPage page;

    OnComOrThuListener(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onComment(JSONObject jsonObject) {
        new SnsOthersStatusDetailPage(page.y())
                .setStatus(jsonObject.optLong("status_id"),
                        jsonObject.optInt("uid"))
                .a(null, true);
    }

    @Override
    public void onThumbUp(JSONObject jsonObject, JSONObject authorJson) {
        // Stops at the first row whose obj has the same status_id, appends the author object to
        // that row's favor array, and ends the scan.
        for (int i = 0; i < page.items.size(); i++) {
            JSONObject item = ((JSONObject) page.items.get(i)).optJSONObject("obj");
            if (item.optLong("status_id") == jsonObject.optLong("status_id")) {
                try {
                    item.optJSONArray("favor").put(authorJson);
                    page.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onUnThumbUp(JSONObject jsonObject, JSONObject authorJSon) {
        for (int i = 0; i < page.items.size(); i++) {
            JSONObject item = ((JSONObject) page.items.get(i)).optJSONObject("obj");
            if (item.optLong("status_id") == jsonObject.optLong("status_id")) {
                JSONArray jsonArray = item.optJSONArray("favor"); // 微状态赞列表
                // Removes only the first favor entry whose author_id equals the author's, so any
                // later duplicates stay.
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (jsonArray.optJSONObject(j).optInt("author_id") == authorJSon.optInt
                            ("author_id")) {
                        JsonUtils.removeFromArray(jsonArray, j);
                        page.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            }
        }
    }
}
