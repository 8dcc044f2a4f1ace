/*
 * Switches the header to the hero list: a click while the hero tab is not selected shows the hero
 * list and hides the mercenary list.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class HeroTabClickListener implements View.OnClickListener {
    final ExpeditionHeaderHolder header;
    final DotaExpeditionPage owner;

    HeroTabClickListener(ExpeditionHeaderHolder header, DotaExpeditionPage owner) {
        this.header = header;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing changes when the tab already reports itself selected at click time.
        if (!this.header.heroTab.isSelected()) {
            this.header.heroListView.setVisibility(View.VISIBLE);
            this.header.mercenaryListView.setVisibility(View.GONE);
        }

    }
}
