package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.gamelobby.GameLobbyPage;

class LolImpressClickListener implements View.OnClickListener {
    final LolViews holder;

    LolImpressClickListener(LolViews lolViews) {
        this.holder = lolViews;
    }

    @Override
    public void onClick(View view) {
        // Uses the page's targetUid and its current roleId, both read at the moment of the click.
        new GameLobbyPage(this.holder.page.getActivity(), this.holder.page.targetUid, this.holder.page.roleId).open(null, true);
    }
}
