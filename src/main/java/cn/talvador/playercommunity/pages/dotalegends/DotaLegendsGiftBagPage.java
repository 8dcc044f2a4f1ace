package cn.talvador.playercommunity.pages.dotalegends;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of gift bags for game_id 2. The header shows the game and the gift count, and dialogs
 * handle claims and redeem codes.
 */
public class DotaLegendsGiftBagPage extends ListPage {
    GiftBagAdapter adapter;
    @InjectView(a = R.id.iv_game_icon, d = true)
    private CircleImageView gameIcon;
    @InjectView(a = R.id.tv_title, d = true)
    private TextView titleView2;
    @InjectView(a = R.id.tv_sub_title, d = true)
    private TextView subTitleView;
    private UserInfo user;

    JSONObject giftInfo;
    List giftList;
    boolean hasBoundRole;

    public DotaLegendsGiftBagPage(PageActivity ctx) {
        super(ctx);
        // giftList and adapter must exist before any load callback touches them.
        showContentDirectly();
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("刀塔传奇礼包");
        setLeftButtonVisibility(View.VISIBLE);
        giftList = new ArrayList();
        adapter = new GiftBagAdapter(this, y(), giftList);
        user = TalvadorApplication.getInstance().getUserInfo();

        setRefreshListener(new GiftListRefreshListener(this));
        setLoadMoreListener(new GiftListLoadMoreListener(this));

        View headView = g(R.layout.talvador_page_dota_legends_gift_bag_header);
        // The header is added before setAdapter and cannot be selected.
        getListView().addHeaderView(headView, null, false);

        getListView().setAdapter(adapter);
    }

    @Override
    public void d(Object data) { //显示
        loadGiftList();
    }

    @Override
    public void b(Object param) {
        try {
            // A JSONObject param carries new can_retrieve and remain_count values for one
            // storage_id. Only the first matching row is patched in place, with no reload.
            if (param != null && param instanceof JSONObject && giftList != null && adapter != null) {
                JSONObject data = (JSONObject) param;
                for (int i = 0; i < giftList.size(); ++i) {
                    if (((JSONObject) giftList.get(i)).optLong("storage_id") == data.optLong("storage_id")) {
                        ((JSONObject) giftList.get(i)).put("can_retrieve", data.optInt("can_retrieve"));
                        ((JSONObject) giftList.get(i)).put("remain_count", data.optInt("remain_count"));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            // Binding is queried again on every enter until a role is found, so a binding made
            // elsewhere shows up on return.
            if (!hasBoundRole) {
                showLoading();
                queryBindingStatus();
                showContent();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onRetryClick() {
        // As a side effect, each call resets to page 1 and starts a list load.
        this.setCurrentPage(1);
        showLoading(); //清除标题栏
        loadGiftList(); //加载礼包列表
        return true;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {

    }

    /**
     * Requests one page of 20 gifts. This size must match the 20 that GiftListResponseHandler uses
     * to decide whether more pages exist.
     */
    final void loadGiftList() {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("page", getCurrentPage());
            jsonRequest.put("page_size", 20);
            jsonRequest.put("game_id", 2);
            ApiClient.sendRequest("/whmp/gift.gameGiftList", jsonRequest.toString(), new GiftListResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the current row count so the existing rows stay shown.
            onLoadResult(giftList.size(), "加载数据错误，请重试");
        }
    }

    final void queryBindingStatus() {
        ApiEndpoints.fetchRoleList(user.uid, false, new BindingStatusHandler(this));
    }

    void bindGameHeader(JSONObject data) {
        if (data != null) {
            // When "game" is absent or null, the icon and name keep their previous values.
            if (!data.isNull("game")) {
                ImageCacheManager.display(gameIcon, data.optJSONObject("game").optString("avatar_url"), R.drawable.game_default_avatar);
                titleView2.setText(data.optJSONObject("game").optString("name"));
            }

            final String count = String.format("礼包款数：%d", data.optInt("total_count"));
            SpannableString ss = new SpannableString(count);
            // The span starts at index 5, after the five-character label "礼包款数：", so only the
            // number is colored.
            ss.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_e0)), 5, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitleView.setText(ss);
        }
    }

    void receiveGift(JSONObject gift) {
        // Without a bound role, the user is asked to bind instead of the claim being sent.
        if (!hasBoundRole) {
            showBindDialog();
        } else {
            try {
                // The overlay is dismissed by ReceiveGiftResponseHandler, or below on failure.
                LoadingPage.show(y());
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("uid", user.uid);
                jsonRequest.put("storage_id", gift.optLong("storage_id"));

                ApiClient.sendRequest("/whmp/gift.receive", jsonRequest.toString(), new ReceiveGiftResponseHandler(this, gift));
            } catch (Exception e) {
                e.printStackTrace();
                LoadingPage.dismiss(y());
                ToastUtil.show("领取礼包失败，请重试");
            }
        }
    }

    private void showBindDialog() {
        QuestionAlertPage dialog = new QuestionAlertPage(y());
        dialog.setTitle("提示");
        dialog.setContent("您必须先绑定您的刀塔传奇游戏角色才能领取相关礼包，是否立刻去绑定角色？");
        dialog.setConfirmText("立刻绑定");
        dialog.setButtonClickListener(new BindConfirmListener(this));
        dialog.w();
    }

    void showGiftDetail(JSONObject gift) {
        // Without a storage_id the detail page is not opened, and a toast is shown instead.
        if (gift.isNull("storage_id")) {
            ToastUtil.show("数据错误，请尝试刷新数据");
        } else {
            new GiftBagDetailPage(y()).setStorageId(gift.optLong("storage_id")).a((Object) null, true);
        }
    }

    void showRedeemDialog(JSONObject gift, JSONObject data) {
        if (data != null) {
            final String redeemCode = data.optString("code");
            final String userGiftId = data.optString("user_gift_id");
            // can_retrieve 1 means another claim is allowed. Otherwise the row is marked claimed
            // and its remaining count drops by one locally.
            final boolean hasMore = data.optInt("can_retrieve") == 1;
            if (!hasMore) {
                try {
                    gift.put("can_retrieve", 0);
                    gift.put("remain_count", gift.optInt("remain_count") - 1);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            View dialogContent = LayoutInflater.from(y()).inflate(R.layout.talvador_page_receive_gift_bag_dialog, null);
            final Button btnGetCode = (Button) dialogContent.findViewById(R.id.btn_do);
            final TextView tvCode = (TextView) dialogContent.findViewById(R.id.tv_code);

            // With no code in the reply, the button fetches it through gift.use. With a code, it
            // is shown at once and the button copies it.
            if (TextUtils.isEmpty(redeemCode)) {
                btnGetCode.setText("打开");
                btnGetCode.setOnClickListener(new RedeemButtonListener(this, userGiftId, btnGetCode, tvCode));
            } else {
                btnGetCode.setText("复制");
                tvCode.setText("兑换码：" + redeemCode);
                tvCode.setVisibility(View.VISIBLE);
                btnGetCode.setOnClickListener(new CopyCodeListener(this, redeemCode));
            }

            QuestionAlertPage dialog = new QuestionAlertPage(y());
            dialog.setTitle("领取成功");
            dialog.replaceContentView(dialogContent);
            dialog.w();
        }
    }

    /**
     * Asks for the code of a claimed gift; the reply fills tvCode and btnGetCode in the open
     * dialog.
     */
    void fetchRedeemCode(String userGiftId, Button btnGetCode, TextView tvCode) {
        try {
            LoadingPage.show(y());
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("uid", user.uid);
            jsonRequest.put("id", userGiftId);
            ApiClient.sendRequest("/whmp/gift.use", jsonRequest.toString(), new RedeemCodeResponseHandler(this, tvCode, btnGetCode));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            ToastUtil.show("获取兑换码失败");
        }
    }
}
