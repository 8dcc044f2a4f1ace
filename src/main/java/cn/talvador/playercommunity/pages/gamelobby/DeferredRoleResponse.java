/*
 * Carries a role-info response and its callback, so that the page's onRoleLoaded can run later as
 * a Runnable, using the callback's page.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONObject;

class DeferredRoleResponse implements Runnable {

    final RoleInfoCallback callback;
    final JSONObject response;

    DeferredRoleResponse(RoleInfoCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        RoleInfoPage.callOnRoleLoaded(this.callback.page, this.response);
    }

}
