/*
 * Handles one page of gift.userGiftList and closes the loading page. It replaces the list on page
 * 1 or appends on later pages, tells the page through loadData whether more may follow, and shows
 * an empty state when no gifts are left. An error code, null response or missing list goes to
 * onLoadResult with the current count.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftListCallback
    implements ResponseCallback {

    GiftListCallback(PersonalGiftPage giftPage) {
        page = giftPage;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        LoadingPage.dismiss(page.y());
        JSONArray list;
        if (errorCode == 0 && response != null && (list = response.optJSONArray("list")) != null) {
            // Page 1 covers both the first load and pull-to-refresh, which resets the page number
            // before requesting.
            if (page.getCurrentPage() == 1)
                page.giftList.clear();
            for (int j = 0; j < list.length(); j++)
                page.giftList.add(list.optJSONObject(j));

            // a full page means more may follow
            page.loadData(list.length() == 10);
            page.adapter.notifyDataSetChanged();
            // Checked after appending, so it triggers only when the whole list is empty, not when
            // a later page adds nothing.
            if (page.giftList.size() == 0)
                page.showState("点击\u201C\u53D1\u73B0\u201D\u9886\u53D6\u793C\u5305", false, null, page.A().getDrawable(R.drawable.talvador_no_data));
        } else {
            page.onLoadResult(page.giftList.size(), message);
            return;
        }
    }

    final PersonalGiftPage page;
}
