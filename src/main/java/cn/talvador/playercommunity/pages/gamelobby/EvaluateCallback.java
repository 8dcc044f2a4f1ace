package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class EvaluateCallback implements ResponseCallback {

    final TeammateEvaluateDetailPage page;
    final JSONArray heroes;

    EvaluateCallback(TeammateEvaluateDetailPage page, JSONArray array) {
        this.page = page;
        this.heroes = array;
    }

    @Override
    public void onResult(JSONObject result, int errno, String msg) {
        // Dismissed first, so the loading dialog closes on every outcome.
        LoadingPage.dismiss(page.y());
        if (errno == 0) {
            // Success needs both errno 0 and result 1; only then are the heroes passed to
            // markEvaluated. Both failure paths show the same toast.
            if (result.optInt("result") == 1) {
                page.markEvaluated(this.heroes);
            } else {
                ToastUtil.show("评价失败");
            }
        } else {
            ToastUtil.show("评价失败");
        }
    }

}
