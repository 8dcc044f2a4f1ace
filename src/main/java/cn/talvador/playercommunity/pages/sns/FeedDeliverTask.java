/*
 * Hands a finished feed list to the owning FeedLoadTask's callback; FeedLoadTask posts this task
 * with TaskExecutor.runOnUiThread.
 */
package cn.talvador.playercommunity.pages.sns;

import java.util.List;

class FeedDeliverTask implements Runnable {
    final FeedLoadTask owner;
    final List list;

    FeedDeliverTask(FeedLoadTask feedLoadTask, List feeds) {
        owner = feedLoadTask;
        list = feeds;
    }

    @Override
    public void run() {
        owner.callback.onValue(list);
    }
}
