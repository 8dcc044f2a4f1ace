/*
 * Handles the response to a request made from BindGameRolePage. It dismisses the loading page on
 * every result. On code 0 it calls the page's e(true) and v().a(RoleListPage.class, true);
 * otherwise it shows the server's message as a toast.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class PersonalRequestCallback implements ResponseCallback {
    final BindGameRolePage page;

    PersonalRequestCallback(BindGameRolePage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        LoadingPage.dismiss(page.y());
        if (code == 0) {
            page.e(true);
            page.v().a(RoleListPage.class, true);
        } else {
            ToastUtil.show(message);
        }
    }
}
