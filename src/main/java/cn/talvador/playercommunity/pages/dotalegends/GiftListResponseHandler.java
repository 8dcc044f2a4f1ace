/*
 * Applies one page of the gift list reply to DotaLegendsGiftBagPage, appending rows to its shared
 * giftList and updating the load state.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftListResponseHandler implements ResponseCallback {
    final DotaLegendsGiftBagPage page;

    GiftListResponseHandler(DotaLegendsGiftBagPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int statusCode, String errorStr) {
        if (statusCode == 0 && response != null) {
            JSONArray giftArray = response.optJSONArray("list");
            // A success with no list array is reported like a failure, keeping the rows already
            // shown.
            if (giftArray == null) {
                page.onLoadResult(page.giftList.size(), errorStr);
            } else {
                if (page.getCurrentPage() == 1) {
                    page.giftList.clear();
                }

                for (int i = 0; i < giftArray.length(); ++i) {
                    page.giftList.add(giftArray.optJSONObject(i));
                }

                if (page.getCurrentPage() == 1) {
                    page.bindGameHeader(response);
                }

                page.adapter.notifyDataSetChanged();
                // A full page of 20 rows means more may follow; 7 rows marks the end.
                page.finishLoading(giftArray.length() == 20, false); //完成加载

                // The first successful load queries binding status, and that handler reveals the
                // content; later loads reveal the content directly.
                if (page.giftInfo == null) {
                    page.queryBindingStatus();
                } else {
                    if (!page.isContentVisible()) {
                        page.showContent();
                    }
                }
            }
        } else {
            page.onLoadResult(page.giftList.size(), errorStr);
        }
    }
}
