/*
 * Runnable that hands a saved comment to the listener of the CommentSaveTask it wraps;
 * CommentSaveTask posts it to the UI thread.
 */
package cn.talvador.playercommunity.pages.sns;

class CommentSaveCallbackTask implements Runnable {
    final CommentSaveTask task;

    CommentSaveCallbackTask(CommentSaveTask commentsavetask) {
        this.task = commentsavetask;
    }

    @Override
    public void run() {
        task.listener.onActionFinished(task.comment);
    }
}
