/*
 * Opens a role authorization page when the auth tips text is tapped, passing it the role info of
 * the holder's page.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import cn.talvador.playercommunity.pages.gamelobby.RoleAuthPage;

class AuthTipsClickListener implements View.OnClickListener {
    final RecommendViewHolder holder;
    final DotaExpeditionPage owner;

    AuthTipsClickListener(RecommendViewHolder holder, DotaExpeditionPage owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        (new RoleAuthPage(this.holder.owner.y())).setRoleInfo(this.holder.owner.roleInfo).a(null, true);
    }
}
