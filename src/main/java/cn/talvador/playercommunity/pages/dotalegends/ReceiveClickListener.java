/*
 * Claim-button handler set in bindDetail; it calls receiveGift, which checks the bindings before
 * sending.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ReceiveClickListener implements View.OnClickListener {
    final GiftBagDetailPage page;

    ReceiveClickListener(GiftBagDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.receiveGift();
    }
}
