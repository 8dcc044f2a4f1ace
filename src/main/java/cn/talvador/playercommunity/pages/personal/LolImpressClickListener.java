/*
 * Opens TeammateImpressPage for the viewed user and role when the impression area is clicked.
 * targetUid and roleId are read from the page at click time.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.pages.gamelobby.TeammateImpressPage;

class LolImpressClickListener implements View.OnClickListener {
    final LolViews holder;

    LolImpressClickListener(LolViews lolViews) {
        this.holder = lolViews;
    }

    @Override
    public void onClick(View view) {
        new TeammateImpressPage(this.holder.page.y(), this.holder.page.targetUid, this.holder.page.roleId).a(null, true);
    }
}
