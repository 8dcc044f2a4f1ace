/*
 * Marks stored comments and thumb-ups as deleted through SnsDao; MessageToMePage.clearAll queues
 * it on TaskExecutor so it runs off the caller.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.db.SnsDao;

class ClearUnreadRunnable implements Runnable {

    final MessageToMePage page;

    ClearUnreadRunnable(MessageToMePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        SnsDao.markCommentsDeleted();
        SnsDao.markThumbUpsDeleted();
    }
}
