/*
 * Called by the status load with data that may come from cache. It handles errors first, then
 * binds data, then decides between showing content now or waiting for the article.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

/**
 * Binds the loaded status with its likes and comments. Content shows once the article has loaded
 * too (or there is none); a deleted status shows a notice, other errors offer a retry.
 */
class StatusLoadCallback implements ResultCallback {
    final CommentBrowserPage page;

    StatusLoadCallback(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int status, int errorCode, String message) {
        if (errorCode != 0) {
            // Code 24000003 gets a fixed notice with the retry flag false. Every other error shows
            // the server message with the retry flag true and the 重试 button text.
            if (errorCode == 24000003) {
                page.showState("此动态已删除", false, null, null);
            } else {
                page.showState(message, true, "重试", null);
            }
            return;
        }
        // A call with no error but null data keeps the previously bound status. It still sets
        // reloadFlag and may show the content.
        if (data != null) {
            page.status = (JSONObject) data;
            page.bindStatus();
            page.bindCommentList();
            page.commentListView.setAdapter(page.commentAdapter);
            page.updateSectionVisibility();
        }
        // Content appears now only when loadFlag is already set or there is no url. Otherwise
        // showContent is left for a later call.
        page.reloadFlag = true;
        if (page.loadFlag || page.url == null) {
            page.showContent();
        }
    }
}
