package cn.talvador.playercommunity.pages.dotalegends;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ListViewInScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one gift bag's detail and the codes the user already holds. The take button needs a bound
 * role, which is checked against the user's role list.
 */
public class GiftBagDetailPage extends ListPage {
    @InjectView(a=R.id.iv_icon, d=true)
    private CircleImageView iconView;

    @InjectView(a=R.id.tv_title, d=true)
    private TextView titleView3;
    @InjectView(a=R.id.tv_sub_title, d=true)
    private TextView subTitleView;

    @InjectView(a=R.id.btn_take_it, d=true)
    private Button takeButton;

    @InjectView(a=R.id.view_divider, d=true)
    private View dividerView;
    @InjectView(a=R.id.lv_codes, d=true)
    private ListViewInScrollView codeList;

    @InjectView(a=R.id.view_space_footer, d=true)
    private View footerSpaceView;

    @InjectView(a=R.id.tv_time, d=true)
    private TextView timeView;
    @InjectView(a=R.id.tv_content, d=true)
    private TextView contentView2;
    @InjectView(a=R.id.tv_use, d=true)
    private TextView useView;

    /**
     * Must be set through setStorageId before d(Object), because requestDetail sends it as
     * "storage_id".
     */
    private long storageId;
    private UserInfo user;
    private JSONObject giftDetail;

    /**
     * Set only by BindingListCallback. It is true only when the role list has an entry with
     * game_id 2.
     */
    boolean hasBound;
    /**
     * The last role list response. It stays null until that response arrives, and
     * GiftDetailCallback uses this to decide whether bindings still need loading.
     */
    JSONObject listData;

    CodeListAdapter codeAdapter;
    /**
     * The same list is handed to CodeListAdapter, which reads it by position. Entries are
     * JSONObjects with at least "id" and "code".
     */
    List codes;

    public GiftBagDetailPage(PageActivity pageActivity) {
        super(pageActivity);

        showContentDirectly();
    }

    public GiftBagDetailPage setStorageId(long storageId) {
        this.storageId = storageId;
        return this;
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("礼包详情");
        setLeftButtonVisibility(View.VISIBLE);

        codes = new ArrayList();
        user = TalvadorApplication.getInstance().getUserInfo();
        // The header is added before any adapter is set, which ListView requires on older platform
        // levels. It is passed as not selectable.
        View headerView = g(R.layout.talvador_page_gift_bag_detail_header);
        getListView().addHeaderView(headerView, null, false);

        getListView().setAdapter(null);
    }

    @Override
    public void d(Object arg) {
        requestDetail();
    }

    public void onRetry() {
        // Rebinds from the detail kept by bindDetail. It is null if no detail request has
        // succeeded yet.
        bindDetail(giftDetail);
    }

    /**
     * While no bound role is known, every enter fetches the bindings again, so a role bound on the
     * role page counts on return.
     */
    @Override
    public void b(Object arg) {
        if(!this.hasBound) {
            showLoading();
            loadBindings();
            showContent();
        }

    }

    @Override
    protected boolean onRetryClick() {
        showLoading();
        requestDetail();

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Asks for the detail of storageId, and GiftDetailCallback handles the reply. If building the
     * request throws, the failure is reported to the list page.
     */
    private void requestDetail() {
        try{
            JSONObject json = new JSONObject();
            json.put("storage_id", storageId);

            ApiClient.sendRequest("/whmp/gift.detail", json.toString(), new GiftDetailCallback(this));
        } catch(Exception e) {
            e.printStackTrace();
            onLoadResult(0, "获取数据失败，请重试");
        }
    }

    /**
     * Fills the header from a gift.detail response and keeps it in giftDetail for retry and for
     * later receives.
     */
    void bindDetail(JSONObject detail) {
        giftDetail = detail;

        JSONObject gameObj;
        // The icon is set only when "game" is present and not JSON null.
        if (!detail.isNull("game")) {
            gameObj = detail.optJSONObject("game");
            ImageCacheManager.display(iconView, gameObj.optString("avatar_url"), R.drawable.game_default_avatar);
        }

        titleView3.setText(detail.optString("name"));
        String price = "礼包价格：%s 游米";
        DecimalFormat df = new DecimalFormat("#.#");
        // Example: price 12.5 gives "礼包价格：12.5 游米", and 3.0 gives "3" because "#.#" drops a zero
        // fraction.
        SpannableString ss = new SpannableString(String.format(price, df.format(detail.optDouble("price"))));
        // The span starts after the 5-character prefix "礼包价格：" and stops before "游米". For
        // "礼包价格：12.5 游米" that colours "12.5 ".
        ss.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_e0)), 5, ss.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subTitleView.setText(ss);

        takeButton.setOnClickListener(new ReceiveClickListener(this));
        // can_retrieve is checked first, so an already received bag shows "已领取" even when none
        // remain.
        if (detail.optInt("can_retrieve") != 1) {
            takeButton.setText("已领取");
            takeButton.setEnabled(false);
        }else if (detail.optInt("remain_count") < 1) {
            takeButton.setText("领完了");
            takeButton.setEnabled(false);
        }

        // codes is refilled in place. When the response has no user_gift_list, the adapter,
        // divider and footer are left as they were.
        codes.clear();
        JSONArray codeArray = detail.optJSONArray("user_gift_list");
        if (codeArray != null) {
            JSONObject codeObj;
            for (int index = 0; index < codeArray.length(); index++) {
                codeObj = codeArray.optJSONObject(index);
                codes.add(codeObj);
            }

            codeAdapter = new CodeListAdapter(this, this.y(), codes);
            codeList.setAdapter(codeAdapter);

            dividerView.setVisibility(codes.size() > 0 ? View.VISIBLE : View.GONE);
            footerSpaceView.setVisibility(codes.size() > 0 ? View.VISIBLE : View.GONE);
        }

        String timeFormat = "yyyy-MM-dd HH:mm";
        String startTime = ZodiacDateUtil.formatDate(detail.optLong("start_time"), timeFormat);
        String endTime = ZodiacDateUtil.formatDate(detail.optLong("end_time"), timeFormat);

        timeView.setText(startTime + " 至 " + endTime);
        contentView2.setText(detail.optString("content"));
        useView.setText(detail.optString("intro"));

        finishLoading(false, false);
    }

    /**
     * BindingListCallback handles the reply and sets listData and hasBound.
     */
    final void loadBindings() {
        ApiEndpoints.fetchRoleList(user.uid, false, new BindingListCallback(this));
    }

    /**
     * Without a bound role, only the bind dialog is shown and nothing is sent. Otherwise the
     * loading page shown here is dismissed by ReceiveCallback, or by the catch below.
     */
    final void receiveGift() {
        if(!hasBound) {
            showBindDialog();

            return;
        }

        try {
            LoadingPage.show(y());

            JSONObject json = new JSONObject();
            json.put("uid", user.uid);
            json.put("storage_id", storageId);
            ApiClient.sendRequest("/whmp/gift.receive", json.toString(), new ReceiveCallback(this));
        }catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            ToastUtil.show("领取礼包失败，请重试");
        }
    }

    private void showBindDialog() {
        QuestionAlertPage dialog = new QuestionAlertPage(y());
        dialog.setTitle("提示");
        dialog.setContent("您必须先绑定您的刀塔传奇游戏角色才能领取相关礼包，是否立刻去绑定角色？");
        dialog.setConfirmText("立刻绑定");
        dialog.setButtonClickListener(new RoleBindConfirmListener(this));
        dialog.w();
    }

    /**
     * Applies a successful gift.receive reply, and does nothing before the first detail arrives.
     * The bound detail must have had a user_gift_list array and codeAdapter must be set, since
     * both are used without a null check.
     */
    void addReceivedCode(JSONObject json) {
        try {
            if (giftDetail != null) {
                // The count comes from the stored detail, while the button state comes from the
                // receive reply. Example: stored 10 is saved back as 9.
                int remainCount = giftDetail.optInt("remain_count") - 1;

                if (json.optInt("can_retrieve") != 1) {
                    takeButton.setText("已领取");
                    takeButton.setEnabled(false);
                } else if (json.optInt("remain_count") < 1) {
                    takeButton.setText("领完了");
                    takeButton.setEnabled(false);
                } else {
                    takeButton.setText("领取");
                    takeButton.setEnabled(true);
                }

                giftDetail.put("remain_count", remainCount);
                giftDetail.put("can_retrieve", json.optInt("can_retrieve"));
                giftDetail.put("storage_id", storageId);
                e(giftDetail);

                // The new entry has the same "id"/"code" shape as server entries, so
                // CodeListAdapter and useCode treat it alike. It goes into both giftDetail and
                // codes so that a retry rebind keeps it.
                JSONObject codeObj = new JSONObject();
                codeObj.put("id", json.optLong("user_gift_id"));
                codeObj.put("code", json.optString("code"));

                giftDetail.optJSONArray("user_gift_list").put(codeObj);

                codes.add(codeObj);
                codeAdapter.notifyDataSetChanged();

                dividerView.setVisibility(codes.size() > 0 ? View.VISIBLE : View.GONE);
                footerSpaceView.setVisibility(codes.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entry is ignored. An entry with a code is copied to the clipboard. Otherwise gift.use
     * fetches the code, and UseCodeCallback writes it into this same object so the row updates in
     * place.
     */
    void useCode(JSONObject json) {
        if (json != null) {
            if (!TextUtils.isEmpty(json.optString("code"))) {
                AppHelper.copyToClipboard(json.optString("code"));
            }else {
                try {
                    LoadingPage.show(y());

                    JSONObject param = new JSONObject();
                    param.put("uid", user.uid);
                    param.put("id", json.optLong("id"));
                    ApiClient.sendRequest("/whmp/gift.use", param.toString(), new UseCodeCallback(this, json));
                }catch (Exception e) {
                    e.printStackTrace();
                    LoadingPage.dismiss(y());
                    ToastUtil.show("获取兑换码失败");
                }
            }
        }
    }

}
