/*
 * Resends everything stored locally but not yet sent, in a fixed order: statuses, then comments,
 * then thumb-ups, each handed to the matching SNSBizManager method while SNSBizManager.lock is
 * held.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.db.SnsDao;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import java.util.List;

final class SnsDataLoadTask implements Runnable {
    @Override
    public void run() {
        try {
            synchronized(SNSBizManager.lock) {
                List list = SnsDao.getUnsentStatuses();
                for (int i = 0; i < list.size(); i++) {
                    // Resent statuses are published with no listener.
                    SNSBizManager.publishStatus((SNSStatus) list.get(i), null);
                }

                List list1 = SnsDao.getUnsentComments();
                for (int j = 0; j < list1.size(); j++) {
                    SNSBizManager.postComment((SNSComment) list1.get(j));
                }

                List list2 = SnsDao.getUnsentThumbUps();
                for (int k = 0; k < list2.size(); k++) {
                    SNSBizManager.postThumbUp((SNSThumbUp) list2.get(k));
                }
            }
        } finally {
            // The finally block clears the flag even when a DAO call or a post throws, so it never
            // stays true after a failed run.
            SNSBizManager.updatesRequested = false;
        }
    }
}
