/*
 * Fills MercenaryListPage from the reply's list. An empty list shows a no-data state with an
 * image. A non-empty list replaces mercenaryList, shows the content, refreshes the adapter and
 * reveals the bottom view. A non-zero code shows the error state with a retry label.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class MercenaryListCallback implements ResponseCallback {
    final MercenaryListPage page;

    MercenaryListCallback(MercenaryListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject json, int code, String errorMessage) {
        if (code == 0) {
            JSONArray heroArray = json.optJSONArray("list");
            // When the code is 0, the reply and its list must be present.
            if (heroArray.length() <= 0) {
                this.page.showState("暂时没有推荐佣兵呦", true, null,
                        this.page.A().getDrawable(R.drawable.talvador_no_data));
            } else {
                StringBuffer heroList = new StringBuffer();
                // Cleared before refilling, so repeated loads do not duplicate entries.
                this.page.mercenaryList.clear();
                for (int index = 0; index < heroArray.length(); index++) {
                    this.page.mercenaryList.add(heroArray.optJSONObject(index));
                    heroList.append(heroArray.optJSONObject(index).opt("role_name")).append("\n");
                }

                this.page.showContent();
                // The adapter is told about the change after the content becomes visible.
                this.page.mercenaryAdapter.notifyDataSetChanged();
                this.page.bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            this.page.showState(errorMessage, true, "重试", null);
        }
    }
}
