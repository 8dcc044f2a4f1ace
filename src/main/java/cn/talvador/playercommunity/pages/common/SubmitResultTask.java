/*
 * Finishes a submission on the UI thread: it dismisses the loading overlay, clears uploading and
 * acts on the result code, with 0 meaning success. What it does depends on page.paused, which o()
 * sets. If o() has not run, it updates the form; otherwise it only saves a draft when the
 * submission failed.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

class SubmitResultTask implements Runnable {
    final FeedbackSubmitCallback callback;
    final int resultCode;

    SubmitResultTask(FeedbackSubmitCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        LoadingPage.dismiss(callback.page.y());
        callback.page.uploading = false;

        if (resultCode == 0) {
            if (!callback.page.paused) {
                // submitted stops o() from saving a draft of text that was just sent.
                callback.page.submitted = true;
                callback.page.showSuccessView();
            }

            ToastUtil.show("意见反馈提交成功，感谢您的反馈！");
        } else {
            if (!callback.page.paused) {
                // Re-enables the three inputs that submitFeedback disabled, so the user can try
                // again.
                callback.page.submitted = false;
                callback.page.contentEdit.setEnabled(true);
                callback.page.screenshotGrid.setEnabled(true);
                callback.page.submitButton.setEnabled(true);
            } else {
                // 需要将数据保存进缓存，以便用户下次进入时可重新填充
                String content = callback.page.contentEdit.getEditableText().toString();
                // A copy of selectedImages, as in o(), for the worker thread.
                List images = new ArrayList();
                images.addAll(callback.page.selectedImages);
                TaskExecutor.execute(new SaveDraftRetryTask(this, content, images));
            }

            String desc;
            switch (resultCode) {
                // 552 gets its own message asking the user to connect to a network; every other
                // failure code shares a generic retry message.
                case 552:
                    desc = "无网络连接，请连接网络后重试！";
                    break;
                default:
                    desc = "意见反馈提交失败，请重试！";
                    break;
            }

            ToastUtil.show(desc);
        }
    }
}
