/*
 * Pull-to-refresh listener for the coach workspace: it re-fetches the current order with
 * fetchOrder(false), so no loading page appears over the pull animation.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

class WorkspaceRefreshListener implements OverScrollListView.OnRefreshListener {
    final CoachWorkspacePage page;

    WorkspaceRefreshListener(CoachWorkspacePage workspacePage) {
        this.page = workspacePage;
    }

    @Override
    public void onRefresh(Object data) {
        this.page.fetchOrder(false);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
