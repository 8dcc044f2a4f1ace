/*
 * Handles a tap on one mercenary card by asking the owning page to toggle the mercenary at the
 * flat item index captured at bind time.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class MercenaryItemClickListener implements View.OnClickListener {
    final MercenaryListAdapter adapter;
    final int index;

    MercenaryItemClickListener(MercenaryListAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.toggleMercenary(this.index);
    }
}
