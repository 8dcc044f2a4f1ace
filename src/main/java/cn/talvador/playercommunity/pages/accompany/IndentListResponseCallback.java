/*
 * Applies the order-history reply to IndentListPage. On success it appends the returned list to
 * items, after clearing them if the request was forced. On failure it toasts the message.
 * Afterwards it clears the page's loading flag, and if a successful load leaves no items it shows
 * an empty-state text.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class IndentListResponseCallback implements ResponseCallback {
    final IndentListPage page;

    IndentListResponseCallback(IndentListPage indentListPage) {
        this.page = indentListPage;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        boolean success;
        if(code == 0) {
            success = true;
        } else {
            success = false;
        }

        // The loading page is dismissed for every reply, even when the request did not show one.
        LoadingPage.dismiss(this.page.y());
        boolean hasMore = true;
        int i;
        if(success) {
            if(this.page.loading) {
                this.page.items.clear();
                this.page.setCurrentPage(1);
            }

            try {
                // optJSONArray returns null when "list" is absent. The resulting exception is
                // caught, so hasMore stays true and the adapter is not notified.
                JSONArray list = response.optJSONArray("list");

                for(i = 0; i < list.length(); ++i) {
                    this.page.items.add(list.optJSONObject(i));
                }

                // fewer than a full page of 20 means nothing more to load
                if(list.length() < 20) {
                    hasMore = false;
                }

                this.page.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.page.loadData(hasMore);
        } else {
            ToastUtil.show(message);
            this.page.onLoadResult(this.page.items.size(), message);
        }

        this.page.loading = false;
        if(code == 0 && this.page.items.size() <= 0) {
            this.page.showState("您还没有陪玩记录，快去接单吧", false, "", null);
        }

    }
}
