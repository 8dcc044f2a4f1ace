package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends one blacklist page. Clearing is left to the callers that reset to page 1.
 */
class BlacklistCallback
    implements ResponseCallback {

    BlacklistCallback(BlacklistPage blacklistpage) {
        page = blacklistpage;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        // More pages are offered only after a full page of exactly 40.
        boolean flag = false;
        if (i == 0) {
            if (jsonobject != null) {
                JSONArray jsonarray = jsonobject.optJSONArray("list");
                if (jsonarray != null && jsonarray.length() > 0) {
                    for (int j = 0; j < jsonarray.length(); j++)
                        page.blackList.add(jsonarray.optJSONObject(j));

                    // a full page means more may follow
                    if (jsonarray.length() == 40)
                        flag = true;
                }
                // A null body on success skips the refresh but still reports no more data.
                page.adapter.notifyDataSetChanged();
            }
            page.loadData(flag);
        } else {
            page.onLoadResult(page.blackList.size(), s);
            ToastUtil.show(s);
        }
    }

    final BlacklistPage page;
}
