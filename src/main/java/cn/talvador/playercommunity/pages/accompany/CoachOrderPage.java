package cn.talvador.playercommunity.pages.accompany;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.pay.PayManager;
import cn.talvador.playercommunity.legacy.common.pay.PayType;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order confirmation for hiring one coach. It loads coach info and the coupon calculation, shows
 * the totals, and drives payment from the footer button.
 */
@InsertPageLayout(a = R.layout.talvador_hire_tutor, b = R.id.container)
public class CoachOrderPage extends CommonPage implements View.OnClickListener {

    @InjectView(a = R.id.iv_tutor_icon, d = true)
    ImageView iconView;
    @InjectView(a = R.id.tv_tutor_name, d = true)
    TextView nameView;
    @InjectView(a = R.id.tv_tutor_level, d = true)
    TextView levelView;
    @InjectView(a = R.id.tv_tutor_fight, d = true)
    TextView fightView;
    @InjectView(a = R.id.tv_tutor_price, d = true)
    TextView priceView;
    @InjectView(a = R.id.tv_indent_count, d = true)
    TextView countView;
    @InjectView(a = R.id.iv_indent_total_price, d = true)
    TextView totalPriceView;
    @InjectView(a = R.id.lv_content)
    OverScrollListViewWrapper couponListView;
    @InjectView(a = R.id.tv_foot_main_title)
    TextView footTitleView;
    @InjectView(a = R.id.tv_money_to_pay)
    TextView moneyToPayView;
    @InjectView(a = R.id.tv_foot_subtitle)
    TextView footSubtitleView;
    @InjectView(a = R.id.btn_foot_action, b = View.OnClickListener.class)
    Button footActionButton;

    private View headerView;
    private View footView;
    private int coachUid;
    private int num;
    JSONObject coachInfo;
    JSONObject couponCalc;
    List coupons;
    CouponAdapter2 couponAdapter;
    int payCheckCount = 0;
    boolean paying = false;

    CoachOrderPage(PageActivity activity) {
        super(activity);
        this.showLoading();
        // Runs in the constructor. The injected views, couponListView among them, must already be
        // bound by super.
        this.showContentDirectly();
    }

    /**
     * Must be called before the page loads, because loadOrderData and submitPay read both values.
     */
    public CoachOrderPage setCoachAndNum(int coachUid, int num) {
        this.coachUid = coachUid;
        this.num = num;
        return this;
    }

    private void showContentDirectly() {
        this.headerView = this.g(R.layout.talvador_hire_tutor_header);
        this.footView = this.g(R.layout.talvador_indent_foot);
        this.coupons = new ArrayList();
        this.couponAdapter = new CouponAdapter2(this, this.y(), this.coupons);

        // Header and footer are not selectable. Item positions count the header, which is why the
        // click listener asks the list view rather than the adapter.
        this.couponListView.addHeaderView(this.headerView, null, false);
        this.couponListView.addFooterView(this.footView, null, false);
        this.couponListView.setAdapter(this.couponAdapter);

        this.setTitleText("\u786e\u8ba4\u8ba2\u5355");
        this.setLeftButtonVisibility(View.VISIBLE);

        OnItemClickListener l = new CouponItemClickListener(this);
        this.couponListView.setOnItemClickListener(l);
    }

    final void bindCoachInfo() {
        // Both responses are needed. If either is missing, the page shows a retry error instead.
        if (this.coachInfo != null && this.couponCalc != null) {
            ImageCacheManager.display(this.iconView, this.coachInfo.optString("coach_icon"), R.drawable.tutor_default_icon);
            this.nameView.setText(this.coachInfo.optString("coach_name"));
            this.levelView.setText("LV" + this.coachInfo.optInt("coach_level"));
            this.fightView.setText("\u6218\u6597\u529b\uff1a" + this.coachInfo.optInt("coach_fight_score"));
            // Amounts are in hundredths and use integer division, so 2550 shows as 25.
            this.priceView.setText("\uffe5" + this.coachInfo.optInt("coach_price_now") / 100);
            this.countView.setText("X" + this.couponCalc.optInt("num"));
            this.totalPriceView.setText("\uffe5" + this.couponCalc.optInt("indent_total_price") / 100);
        } else {
            this.showRetryError();
        }
    }

    final void bindFooter() {
        // A coach status of -1, or missing data, replaces the footer with a state page.
        if (this.couponCalc != null && this.coachInfo != null && this.coachInfo.optInt("status") != -1) {
            TextView tv = (TextView) this.footView.findViewById(R.id.tv_coupon_total_price);
            tv.setText("-\uffe5" + this.couponCalc.optInt("coupon_total_price") / 100);
            this.footView.setVisibility(View.VISIBLE);
            // Floating division keeps the fraction: 1999 shows as 19.99, and 2000 as 20.0.
            this.moneyToPayView.setText("\uffe5" + (double) this.couponCalc.optInt("money_to_pay") / 100.0D);

            if (!this.isEnough()) {
                this.moneyToPayView.setVisibility(View.VISIBLE);
                this.footActionButton.setTag(PayAction.CHECK_OUT);
            } else {
                this.moneyToPayView.setVisibility(View.VISIBLE);
                this.footActionButton.setTag(PayAction.CHECK_OUT);
            }
        } else {
            this.showState("\u8be5\u8001\u5e08\u5df2\u7ecf\u4e0b\u73ed\u4e86\uff0c\u5feb\u53bb\u627e\u5176\u4ed6\u8001\u5e08\u966a\u73a9\u5427", false, "", null);
        }
    }

    final void loadOrderData() {
        List list = new ArrayList();

        // Any exception, including the one thrown when no current room exists, is only logged. The
        // pipeline still goes out with the pairs added so far, possibly none.
        try {
            JSONObject coachInfoParam = TalvadorApplication.getInstance().getUserInfo().toUidJson();
            JSONObject couponParam = TalvadorApplication.getInstance().getUserInfo().toUidJson();

            coachInfoParam.put("coach_uid", this.coachUid);
            couponParam.put("coach_uid", this.coachUid);
            couponParam.put("num", this.num);
            couponParam.put("role_id", GameLobbyCache.getInstance().getCurrentRoom().getRoleId());
            // These paths are also the keys that CoachOrderLoadCallback reads from the response.
            list.add(new Pair("/whmp/coach.info", coachInfoParam));
            list.add(new Pair("/whmp/coupon.calc", couponParam));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.sendPipeline(list, new CoachOrderLoadCallback(this));
    }

    private void confirmSettle() {
        // Ignored while a payment is in progress.
        if (!this.paying) {
            (new QuestionAlertPage(this.y()))
                    .setButtonClickListener(new SettleConfirmListener(this))
                    .setContent("\u786e\u8ba4\u7ed3\u7b97\u8be5\u8ba2\u5355\u5417\uff1f")
                    .setConfirmText("\u786e\u8ba4")
                    .setTouchOutsideDismiss(false)
                    .w();
        }
    }

    final void startPay() {
        this.paying = true;
        LoadingPage.show(this.y(), false, null, "\u542f\u52a8\u652f\u4ed8\u5b9d\u4e2d");
        // submitPay runs 1200 ms later through PayDelayTask, with the loading page shown
        // meanwhile.
        this.a(new PayDelayTask(this), 1200L);
    }

    final void submitPay() {
        JSONObject jsonObject = TalvadorApplication.getInstance().getUserInfo().toUidJson();

        try {
            jsonObject.put("role_id", GameLobbyCache.getInstance().getCurrentRoom().getRoleId());
            jsonObject.put("coach_uid", this.coachUid);
            jsonObject.put("num", this.num);

            JSONArray couponIds = new JSONArray();
            // Every loaded coupon's id is sent. A missing id reads as 0.
            Iterator iterator = this.coupons.iterator();

            while (iterator.hasNext()) {
                JSONObject coupon = (JSONObject) iterator.next();
                long couponId = coupon.optLong("id");
                couponIds.put(couponId);
            }

            jsonObject.put("coupon_ids", couponIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset so the poll count applies only to this payment request.
        this.payCheckCount = 0;
        ApiClient.sendRequest("/whmp/coach.pay", jsonObject.toString(), new CoachOrderCallback(this));
    }

    void startAliPay(JSONObject orderInfo) {
        JSONObject alipayInfo = new JSONObject();
        try {
            alipayInfo.put("goods_name", "\u966a\u73a9\u8ba2\u5355");
            alipayInfo.put("goods_desc", "\u966a\u73a9\u8ba2\u5355\u652f\u4ed8");
            // Converted to a decimal string: 1999 becomes "19.99".
            alipayInfo.put("price", String.valueOf(orderInfo.optInt("money_to_pay") / 100.0D));
            alipayInfo.put("indent_id", orderInfo.optString("out_trade_no"));
            alipayInfo.put("notify_url", orderInfo.optString("notify_url"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayManager.getInstance().pay(this.y(), PayType.PAY_ALI, alipayInfo, new AlipayResultCallback(this, orderInfo));
    }

    final void cancelPay() {
        JSONObject jsonObject = TalvadorApplication.getInstance().getUserInfo().toUidJson();

        try {
            // A null coachInfo throws here, but the exception is caught. The request then goes out
            // without coach_uid.
            jsonObject.put("coach_uid", this.coachInfo.optLong("coach_uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.sendRequest("/whmp/coach.cancelPay", jsonObject.toString(), new NoOpCallback(this));
    }

    void checkPayResult(JSONObject orderInfo, boolean isLoading) {
        if (isLoading) {
            LoadingPage.show(this.y(), false, null, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
        }

        // Polls after 5000 ms through OrderRunnable. The spinner shows only when isLoading is
        // true.
        this.a(new OrderRunnable(this, orderInfo), 5000L);
    }

    void pollPayStatus(JSONObject orderInfo) {
        JSONObject payStatus = new JSONObject();

        try {
            payStatus.put("out_trade_no", orderInfo.optString("out_trade_no"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counts polls since the last submitPay.
        ++this.payCheckCount;
        ApiClient.sendRequest("/whmp/alipay.checkPayStatus", payStatus.toString(), new PayStatusCallback(this, orderInfo));
    }

    void onPayChecked(boolean b, JSONObject orderInfo) {
        // On failure the user chooses between confirming again, which polls with a spinner, and
        // giving up, which shows the failure state.
        if (b) {
            this.onPaySuccess(b);
        } else {
            (new QuestionAlertPage(this.y()))
                    .setButtonClickListener(new PayCheckConfirmListener(this, orderInfo, b))
                    .setTitle("\u786e\u8ba4\u652f\u4ed8\u7ed3\u679c\u5931\u8d25")
                    .setContent("\u662f\u5426\u7ee7\u7eed\u786e\u8ba4\uff1f")
                    .setConfirmText("\u7ee7\u7eed")
                    .setTouchOutsideDismiss(false)
                    .w();
        }

    }

    void onPaySuccess(boolean b) {
        if (b) {
            // On success, opens or returns to the chat with the coach.
            CoachHelper.openChat(this.y(), this.coachInfo.optInt("coach_uid"), this.coachInfo.optString("coach_name"), this.coachInfo.optString("coach_icon"));
        } else {
            this.showState("\u8ba2\u5355\u652f\u4ed8\u5931\u8d25\uff0c\u82e5\u6709\u4efb\u4f55\u7591\u95ee\u53ef\u8054\u7cfb\u793a\u4f8b\u5ba2\u670d", false, null, null);
        }

    }

    private boolean isEnough() {
        // The server marks enough with 0. A missing field also reads as 0 and counts as enough.
        boolean enough = this.couponCalc.optInt("is_enough") == 0;
        return enough;
    }

    private void inviteCoach() {
        CoachHelper.showInviteShare(this.y(), "\u786e\u8ba4\u8ba2\u5355");
    }

    private void onActionClicked(View view) {
        // The button must carry a PayAction tag, set by bindFooter. A null tag throws
        // NullPointerException at the switch.
        PayAction action = (PayAction) view.getTag();
        switch (action) {
            case CHECK_OUT:
                this.confirmSettle();
                break;
            case INVITE:
                this.inviteCoach();
                break;
            case CANCEL_PAY:
                this.cancelPay();
        }

    }

    @Override
    protected boolean onRetryClick() {
        this.showLoading();
        this.loadOrderData();
        return super.onRetryClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_foot_action:
                this.onActionClicked(view);
            default:
        }
    }

    @Override
    public void d(Object data) {
        // Reloads the order before handing the data to super.
        this.loadOrderData();
        super.d(data);
    }
}
