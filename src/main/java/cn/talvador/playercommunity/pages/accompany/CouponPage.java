package cn.talvador.playercommunity.pages.accompany;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's coupons. The header and adapter are attached to the list only after the first
 * successful load.
 */
public class CouponPage extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.btn_invite, b = View.OnClickListener.class, d = true)
    private Button inviteButton;

    private View headerView;
    private CouponAdapter couponAdapter;
    List coupons;
    private UserInfo userInfo;
    /**
     * Cleared on the first successful load, so the header is filled in and added only once.
     */
    private boolean firstLoad = true;


    public CouponPage(PageActivity activity) {
        super(activity);

        showContentDirectly();
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("我的优惠券");
        setLeftButtonVisibility(View.VISIBLE);

        // The adapter wraps this list, so showCoupons refills it in place rather than replacing
        // it.
        coupons = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        headerView = g(R.layout.talvador_my_coupon_default_header);

        couponAdapter = new CouponAdapter(this, y(), coupons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite:
                CoachHelper.showInviteShare(y(), "我的优惠券");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void d(Object data) {
        // Reloads every time the page is shown, without a loading screen.
        requestCoupons(false);
    }

    @Override
    protected boolean onRetryClick() {
        requestCoupons(true);
        return true;
    }

    private void requestCoupons(boolean showLoading) {
        // Any exception while building or sending the request is shown as a failure state.
        try {
            if (showLoading) {
                LoadingPage.show(y());
            }

            JSONObject params = new JSONObject();
            params.put("uid", userInfo.uid);
            ApiClient.sendRequest("/whmp/coupon.list", params.toString(), new CouponCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            showState("获取优惠券信息失败", true, null, null);
        }
    }

    void showCoupons(JSONObject data) {
        // Cleared first so a reload replaces the coupons instead of appending to them.
        coupons.clear();

        JSONArray arrCoupons = data.optJSONArray("list");
        for (int i = 0; i < arrCoupons.length(); i++) {
            coupons.add(arrCoupons.optJSONObject(i));
        }
        couponAdapter.notifyDataSetChanged();

        if (firstLoad) {
            firstLoad = false;

            // For userType 3 the header says no coupons can be received, and the invite button is
            // disabled.
            if (userInfo.userType == 3) {
                ((TextView) headerView.findViewById(R.id.tv_main_title)).setText("老师无法获得优惠券!");
                ((TextView) headerView.findViewById(R.id.tv_sub_title)).setText("快去陪玩接单吧");
                headerView.findViewById(R.id.btn_invite).setClickable(false);
                headerView.findViewById(R.id.btn_invite).setEnabled(false);
            } else {
                ((TextView) headerView.findViewById(R.id.tv_main_title)).setText("邀请好友获取更多优惠券!");
            }

            // The header is added before setAdapter, which older ListView versions require.
            getListView().addHeaderView(headerView);
            getListView().setAdapter(couponAdapter);
        }
    }
}
