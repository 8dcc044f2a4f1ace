/*
 * Pull-to-refresh listener for GameChoosePage: each refresh calls loadGameList(true), and the end
 * of the refresh animation is ignored.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView.OnRefreshListener;

class RefreshListener2 implements OnRefreshListener {
    final GameChoosePage owner;

    RefreshListener2(GameChoosePage gameChoosePage) {
        this.owner = gameChoosePage;
    }

    @Override
    public void onRefresh(Object sender) {
        this.owner.loadGameList(true);
    }

    @Override
    public void onRefreshAnimationEnd() {
    }
}
