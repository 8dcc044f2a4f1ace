/*
 * Receives the status detail load result and moves the page to an error state or to content. Any
 * error shows a message state with a retry button, except errno 24000003, which gets a fixed
 * message and no button. On success with data, the status is stored and bound, comments are bound,
 * the adapter is attached and the footer is updated. Content is shown on success, even when the
 * data is null, if it is not visible yet.
 */
package cn.talvador.playercommunity.pages.sns;

import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

class StatusDetailLoadListener implements ResultCallback {
    final SnsOthersStatusDetailPage page;

    StatusDetailLoadListener(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int requestId, int errno, String err) {
        handleStatusDetail((JSONObject) data, fromCache, requestId, errno, err);
    }

    public void handleStatusDetail(JSONObject statusJson, boolean fromCache, int requestId, int errno, String err) {
        if (errno != 0) {
            if (errno == 24000003) {
                page.showState("此动态已删除", false, null, null);
            } else {
                page.showState(err, true, "重试", null);
            }
        } else {
            if (statusJson != null) {
                page.statusJson = statusJson;
                page.bindStatus();
                page.bindComments();
                page.commentList.setAdapter(page.commentAdapter);
                page.updateFooterVisibility();
            }
            if (!page.isContentVisible()) {
                page.showContent();
            }
        }
    }
}
