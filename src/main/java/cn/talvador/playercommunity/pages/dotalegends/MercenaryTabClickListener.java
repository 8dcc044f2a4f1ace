/*
 * Switches the header to the mercenary list: a click while the mercenary tab is not selected shows
 * the mercenary list and hides the hero list.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class MercenaryTabClickListener implements View.OnClickListener {
    final ExpeditionHeaderHolder header;
    final DotaExpeditionPage owner;

    MercenaryTabClickListener(ExpeditionHeaderHolder header, DotaExpeditionPage owner) {
        this.header = header;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing changes when the tab already reports itself selected at click time.
        if (!this.header.mercenaryTab.isSelected()) {
            this.header.mercenaryListView.setVisibility(View.VISIBLE);
            this.header.heroListView.setVisibility(View.GONE);
        }

    }
}
