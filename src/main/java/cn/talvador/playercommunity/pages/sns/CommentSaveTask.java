/*
 * Saves a comment locally if it has no id yet, queues a listener callback on the UI thread through
 * CommentSaveCallbackTask, then passes the comment to SNSBizManager.postComment, all under
 * SNSBizManager.lock.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSComment;

final class CommentSaveTask implements Runnable {
    final SNSComment comment;
    final SNSBizManager.OnSnsActionListener listener;

    CommentSaveTask(SNSComment comment, SNSBizManager.OnSnsActionListener listener) {
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public void run() {
        // SnsDataLoadTask and StatusSaveTask take the same lock, so this save-and-post sequence
        // never interleaves with theirs.
        synchronized(SNSBizManager.lock) {
            // A null id marks a comment not yet saved; one that already has an id is not saved
            // again.
            if (comment.getId() == null)
                comment.save();

            if (listener != null)
                TaskExecutor.runOnUiThread(new CommentSaveCallbackTask(this));
            SNSBizManager.postComment(comment);
        }

    }
}
