/*
 * Handles a tap on the share area by asking the page, reached through the header, to save the
 * current squad.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ExpeditionHeaderHolder header;
    final DotaExpeditionPage owner;

    ShareClickListener(ExpeditionHeaderHolder header, DotaExpeditionPage owner) {
        this.header = header;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.header.owner.saveSquad();
    }
}
