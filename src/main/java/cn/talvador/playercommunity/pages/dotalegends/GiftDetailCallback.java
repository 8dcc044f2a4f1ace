/*
 * Handles the gift-detail reply. On success it binds the detail, then either shows the content, if
 * the bindings are already loaded, or starts loading them. listData being null means the bindings
 * are not loaded yet, so only the first successful load fetches them. A failure goes to
 * onLoadResult with the server message.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

class GiftDetailCallback implements ResponseCallback {
    final GiftBagDetailPage page;

    GiftDetailCallback(GiftBagDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject json, int code, String errorMessage){
        if (code == 0 && json != null) {
            page.bindDetail(json);
            if(page.listData != null) {
                if(!page.isContentVisible()) {
                    page.showContent();
                }
            }else{
                page.loadBindings();
            }
        }else {
            page.onLoadResult(0, errorMessage);
        }
    }
}
