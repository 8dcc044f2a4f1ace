/*
 * Applies a yyId once the server says it is free. It shows a toast, calls v().a on the info page,
 * stores the id in its userInfo, syncs {"yy_id": id} through syncUserInfo and shows the id in
 * yyIdText. A taken id or an error status only shows a toast.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class YyIdCheckResponseHandler implements ResponseCallback {

    final YyIdCheckListener parent;
    final String yyId;

    YyIdCheckResponseHandler(YyIdCheckListener listener, String id) {
        this.parent = listener;
        this.yyId = id;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        if (parent.infoPage.y().a().f() instanceof LoadingPage) {
            parent.infoPage.B();
        }

        if (status == 0) {
            // is_used defaults to true, so a reply without that field counts as taken and nothing
            // is changed.
            if (!response.optBoolean("is_used", true)) {
                // 游易号可以使用
                ToastUtil.show("恭喜，账号可用！");
                parent.infoPage.v().a(parent.infoPage, true);
                parent.infoPage.userInfo.yyId = yyId;
                try {
                    JSONObject appObj = new JSONObject();
                    appObj.put("yy_id", parent.infoPage.userInfo.yyId);
                    parent.infoPage.syncUserInfo(appObj, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                parent.infoPage.yyIdText.setText(yyId);
            } else {
                // 游易号已经使用
                ToastUtil.show("对不起，该游易号已存在，请更换其他游易号！");
            }
        } else {
            ToastUtil.show(message);
        }
    }
}
