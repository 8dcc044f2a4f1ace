package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Space;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.pages.dotalegends.GiftBagDetailPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's gifts ten per request. Rows are driven by the buttons inside them, not by list
 * item clicks.
 */
public class PersonalGiftPage extends ListPage {
    private UserInfo userInfo;
    List giftList;
    GiftAdapter adapter;

    public PersonalGiftPage(PageActivity activity) {
        super(activity);
        showContentDirectly();
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("我的礼包");
        setLeftButtonVisibility(View.VISIBLE);
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        giftList = new ArrayList();
        // The adapter reads giftList directly, so this list must stay the same instance. Callbacks
        // clear and refill it rather than replacing it.
        adapter = new GiftAdapter(this, y(), giftList);
        setRefreshListener(new GiftRefreshListener(this));
        setLoadMoreListener(new GiftLoadMoreListener(this));
        Space space = new Space(y());
        // This adds an 8dp spacer above the first row.
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 8.0F)));
        // Added before setAdapter, which older ListView versions require. Passing false makes the
        // spacer unselectable.
        getListView().addHeaderView(space, (Object)null, false);
        getListView().setAdapter(adapter);
    }

    @Override
    public void d(Object arg) {
        loadGiftList();
    }

    @Override
    protected boolean onRetryClick() {
        // Each call resets to page 1 and reloads, so GiftListCallback replaces the list instead of
        // appending. It always returns true.
        setCurrentPage(1);
        showLoading();
        loadGiftList();
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    final void loadGiftList() {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", userInfo.uid);
            params.put("page", getCurrentPage());
            // GiftListCallback treats exactly 10 results as a full page, so the two values must
            // change together.
            params.put("page_size", 10);
            ApiClient.sendRequest("/whmp/gift.userGiftList", params.toString(), new GiftListCallback(this));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the request throws. Any loading indicator is dismissed and
        // the failure goes through the usual load-result path with the current count.
        LoadingPage.dismiss(y());
        onLoadResult(giftList.size(), "获取礼包数据失败");
    }

    void openStorage(JSONObject gift) {
        // isNull is true both for a missing key and for JSON null. Either way the detail page is
        // not opened.
        if (gift.isNull("storage_id")) {
            ToastUtil.show("数据错误，请尝试刷新数据");
            return;
        } else {
            (new GiftBagDetailPage(y())).setStorageId(gift.optLong("storage_id")).a((Object)null, true);
            return;
        }
    }

    /**
     * With a code already stored, this only copies it. Otherwise it asks the server for one, and
     * ExchangeCodeCallback writes it back into the same user_gift_list entry. A null gift is
     * ignored.
     */
    void useGift(JSONObject gift) {
        if (gift != null) {
            JSONArray userGifts = gift.optJSONArray("user_gift_list");
            if (userGifts != null && userGifts.length() != 0) {
                JSONObject userGift = userGifts.optJSONObject(0);
                if (!TextUtils.isEmpty(userGift.optString("code"))) {
                    AppHelper.copyToClipboard(userGift.optString("code"));
                } else {
                    try {
                        // Shown before sending, and dismissed either by ExchangeCodeCallback or in
                        // the catch below.
                        LoadingPage.show(y());
                        JSONObject params = new JSONObject();
                        params.put("uid", userInfo.uid);
                        params.put("id", userGift.optLong("id"));
                        ApiClient.sendRequest("/whmp/gift.use", params.toString(), new ExchangeCodeCallback(this, userGift));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingPage.dismiss(y());
                        ToastUtil.show("获取兑换码失败");
                    }
                }
            } else {
                ToastUtil.show("数据错误，请尝试刷新数据");
            }
        }
    }

}
