/*
 * Handles the feedback request's result, treating code 0 as success. Whatever the code, it hands
 * it to SubmitResultTask on the UI thread, which updates the page.
 */
package cn.talvador.playercommunity.pages.common;

import java.io.File;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import org.json.JSONObject;

class FeedbackSubmitCallback implements ResponseCallback {
    final FeedbackPage page;

    FeedbackSubmitCallback(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int resultCode, String errorMessage) {
        if (resultCode == 0) {
            File file = new File(page.draftPath);
            if (file.exists()) {
                // 成功反馈后应删除草稿
                file.delete();
            }
        }
        TaskExecutor.runOnUiThread(new SubmitResultTask(this, resultCode));
    }
}
