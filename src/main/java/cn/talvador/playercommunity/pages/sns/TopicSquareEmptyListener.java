/*
 * ShareListener for ReleaseStatusPage whose three callbacks all do nothing, so a share runs with
 * no reaction to how it ends.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class TopicSquareEmptyListener implements ShareListener {
    final ReleaseStatusPage page;

    TopicSquareEmptyListener(ReleaseStatusPage releasestatuspage) {
        this.page = releasestatuspage;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onSuccess() {
    }
}
