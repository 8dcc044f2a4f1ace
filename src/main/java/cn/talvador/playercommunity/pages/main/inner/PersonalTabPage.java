package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.TabInnerPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.accompany.CouponPage;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.personal.PersonalGiftPage;
import cn.talvador.playercommunity.pages.personal.PersonalInfoPage;
import cn.talvador.playercommunity.pages.personal.PersonalQrCodePage;
import cn.talvador.playercommunity.pages.personal.PersonalSettingPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

/**
 * Adding the header before setAdapter matters because older Android versions reject a header added
 * after an adapter is set.
 */
@InsertPageLayout(a = R.layout.talvador_page_common_listview, b = R.id.container)
public class PersonalTabPage extends TabInnerPage implements View.OnClickListener, EventListener {

    @InjectView(a = R.id.lv_general_list)
    private ListView generalList;

    @InjectView(a = R.id.tv_nickname, d = true)
    private TextView nicknameText;

    @InjectView(a = R.id.tv_kkid, d = true)
    private TextView kkidText;

    @InjectView(a = R.id.iv_user_logo, d = true)
    private ImageView avatarView;

    @InjectView(a = R.id.tv_swim_coin, d = true)
    TextView swimCoinText;

    @InjectView(a = R.id.btn_sign_in, b = View.OnClickListener.class, d = true)
    Button signInButton;

    private UserInfo userInfo;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.iv_qr_code, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_role_info, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_my_coupon, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_gift_bag_info, b = View.OnClickListener.class, d= true),
            @SetListeners(a = R.id.tv_set_up_info, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_personal_info, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_swim_coin, b = View.OnClickListener.class, d = true)}

    )

    public PersonalTabPage(ViewWrapper viewWrapper) {
        super(viewWrapper);
        setTitle("我");

        // Both registrations are handled in onEvent, so any new event type needs a case there too.
        EventBus.getInstance().register(EventType.PERSONAL_INFO_CHANGED, this);
        EventBus.getInstance().register(EventType.PERSONAL_YM_REFRESH, this);

        View headerView = g(R.layout.talvador_page_personal_home_header);
        // The header is not selectable, and with a null adapter it is the list's whole content.
        generalList.addHeaderView(headerView, null, false);
        generalList.setAdapter(null);
        // Must run before loadCoinInfo: it sets userInfo, whose uid the coin request reads.
        showContentView();
        loadCoinInfo();
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        // A profile change only redraws the header from cached data. A coin refresh refetches from
        // the server.
        switch (event.type) {
            case PERSONAL_INFO_CHANGED: {
                showContentView();
                break;
            }
            case PERSONAL_YM_REFRESH: {
                loadCoinInfo();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void showContentView() {
        // userInfo is read from the application on every call, so later calls pick up a replaced
        // user object.
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        nicknameText.setText(userInfo.nickname);
        // Example: yyId 12345 shows "游易号: 12345".
        kkidText.setText("游易号: " + userInfo.yyId);
        AppHelper.loadBigImage(avatarView, userInfo.avatarUrl, R.drawable.user_default_avatar);
    }

    /**
     * Sends {"uid": <uid>} to economy.info, and EconomyInfoCallback updates this page. userInfo
     * must already be set.
     */
    private void loadCoinInfo() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", userInfo.uid);
        } catch (Exception e) {
            // impossibly
        }
        ApiClient.sendRequest("/whmp/economy.info", jsonBody.toString(), new EconomyInfoCallback(this));
    }

    @Override
    protected boolean onRetryClick() {
        // This always reports the retry handled. When the base class leaves it to this page, it
        // also shows loading and refetches the coin data.
        if (!super.onRetryClick()) {
            showLoading();
            loadCoinInfo();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.layout_personal_info: {
                new PersonalInfoPage(y()).a(null, true);
                break;
            }
            case R.id.iv_qr_code: {
                new PersonalQrCodePage(y()).a(null, false);
                break;
            }
            case R.id.layout_swim_coin: {
                new BrowserPage(y()).setUrl(AppHelper.getH5ServerUrl(y()) + "/coin/howto.html")
                        .setWarnUntrusted(false).enableShare(true).a((Object) null, true);
                break;
            }
            case R.id.btn_sign_in: {
                signIn();
                break;
            }
            case R.id.tv_role_info: {
                new RoleListPage(y()).setListType(RoleListType.RoleList_Personal).a(null, true);
                break;
            }
            case R.id.tv_my_coupon: {
                new CouponPage(y()).a(null, true);
                break;
            }
            case R.id.tv_gift_bag_info: {
                new PersonalGiftPage(y()).a(null, true);
                break;
            }
            case R.id.tv_set_up_info: {
                new PersonalSettingPage(y()).a(null, true);
                break;
            }
        }
    }

    /**
     * Shows the loading page first. CheckinCallback dismisses it on every result, success or
     * error.
     */
    private void signIn() {
        LoadingPage.show(y());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("uid", userInfo.uid);
        } catch (Exception e) {
            // impossibly
        }
        ApiClient.sendRequest("/whmp/economy.checkin", jsonBody.toString(), new CheckinCallback(this));
    }
}
