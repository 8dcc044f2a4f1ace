/*
 * Wraps SNSBizManager.requestUpdates for one key so it can run as a posted Runnable.
 */
package cn.talvador.playercommunity.pages.sns;

final class BizUpdateTask implements Runnable {
    final int key;

    BizUpdateTask(int k) {
        key = k;
    }

    @Override
    public void run() {
        SNSBizManager.requestUpdates(key);
    }
}
