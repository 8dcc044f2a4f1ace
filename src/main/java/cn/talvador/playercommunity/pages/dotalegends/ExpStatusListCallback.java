/*
 * Merges one page of statuses from the server into ExpStatusListPage and into the shared cache
 * under cacheKey().
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ExpStatusListCallback implements ResponseCallback {
    final ExpStatusListPage page;

    ExpStatusListCallback(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int errno, String errstr) {
        // A nonzero errno or null data ends in showError with errstr; so does a reply without a
        // list.
        if (errno == 0 && data != null) {
            JSONArray list = data.optJSONArray("list");
            if (list == null) {
                this.page.showError(errstr);
                return;
            }
            String k = this.page.cacheKey();
            // Page 1 replaces the shown list and, if not empty, the cached array; later pages
            // append to the cached array only when one exists.
            if (this.page.pageNumber == 1) {
                this.page.statuses.clear();
                if (list.length() != 0) {
                    ExpStatusListPage.cache.put(k, list);
                }
            } else {
                JSONArray cache = (JSONArray) ExpStatusListPage.cache.get(k);
                if (cache != null) {
                    for (int i = 0; i < list.length(); i++) {
                        cache.put(list.optJSONObject(i));
                    }
                }
            }
            for (int n = 0; n < list.length(); n++) {
                this.page.statuses.add(list.optJSONObject(n));
            }
            this.page.adapter.notifyDataSetChanged();
            // Exactly 30 items passes true and fewer passes false; for example a last batch of 12
            // gives false.
            this.page.finishLoad(list.length() == 30);
            if (!this.page.isContentVisible()) {
                this.page.showContent();
            }
            // An empty result after merging shows the no-data state, after showContent has already
            // run.
            if (this.page.statuses.size() == 0) {
                this.page.showErrorWithRetry("暂无相关攻略", false, null, this.page.A().getDrawable(R.drawable.talvador_no_data));
            }
            return;
        }
        this.page.showError(errstr);
    }
}
