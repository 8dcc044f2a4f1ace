/*
 * Handles a tap on one hero cell by asking the owning page to toggle that hero, using the flat
 * item index fixed at bind time.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class HeroItemClickListener implements View.OnClickListener {
    final HeroListAdapter adapter;
    final int index;

    HeroItemClickListener(HeroListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.toggleSquadHero(this.index);
    }
}
