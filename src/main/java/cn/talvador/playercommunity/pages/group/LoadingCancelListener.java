/*
 * Cancel listener for a GroupInfoPage2 loading page; onCancel has an empty body, so cancelling
 * runs no page code here.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage.OnCancelListener;

class LoadingCancelListener implements OnCancelListener {
    final GroupInfoPage2 page;

    LoadingCancelListener(GroupInfoPage2 groupInfoPage2) {
        this.page = groupInfoPage2;
    }

    @Override
    public void onCancel() {
    }
}
