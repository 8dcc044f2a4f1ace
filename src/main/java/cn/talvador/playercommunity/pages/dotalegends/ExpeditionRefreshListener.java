/*
 * Handles DTLManager's refresh result for DotaExpeditionPage: it installs the new role, empties
 * the squad left from the old one and reruns the auth check, which reloads the matching layout.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import org.json.JSONObject;

class ExpeditionRefreshListener implements DTLManager.OnRefreshListener {
    final DotaExpeditionPage page;

    ExpeditionRefreshListener(DotaExpeditionPage page) {
        this.page = page;
    }

    @Override
    public void onRefreshCompleted(JSONObject data) {
        this.page.roleInfo = data;
        this.page.clearSquad();
        this.page.checkAuthStatus();
    }
}
