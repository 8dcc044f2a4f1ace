/*
 * Handles a tap on one slot of the chosen-heroes row by asking the page, reached through the
 * header, to remove the hero at the slot index fixed at construction.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class HeroSlotClickListener implements View.OnClickListener {
    final ExpeditionHeaderHolder header;
    final DotaExpeditionPage owner;
    final int index;

    HeroSlotClickListener(ExpeditionHeaderHolder header, DotaExpeditionPage owner, int index) {
        this.header = header;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.header.owner.removeHeroAt(this.index);
    }
}
