/*
 * Shared base for the login and registration pages. It sends the login and register requests,
 * loads the user's profile, and switches to MainPage. Login and register each show a loading page
 * before sending. Their callbacks, LoginCallback and RegisterCallback, call loadProfile with the
 * returned uid, and LoginResponseHandler takes the profile result from there.
 */
package cn.talvador.playercommunity.pages.login;

import android.text.TextUtils;
import android.view.View;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBasePage extends CommonPage {
    public LoginBasePage(PageActivity pageActivity) {
        super(pageActivity);
    }

    public LoginBasePage setFormVisible(boolean visible) {
        if (visible) {
            setLeftButtonVisibility(View.VISIBLE);
        } else {
            setLeftButtonVisibility(View.GONE);
        }
        return this;
    }

    protected void doLogin(JSONObject requestObject) {
        AppHelper.showLoading(y(), "正在登录,请稍候...");
        // Packet type 2 goes to user.login. The request object is also passed to LoginCallback,
        // which reads login_verify and login_pwd from it to choose the next step.
        ApiClient.sendPacket(2, "/whmp/user.login", requestObject.toString(), true, new LoginCallback(this, requestObject));
    }

    protected void openMainPage() {
        // The uninstall-stat write runs on the executor, while the page switch below runs on the
        // calling thread.
        TaskExecutor.execute(new MainPageEnterTask(this));

        v().a(v().g(), true, PageAnimator.AnimationDirection.FROM_RIGHT);
        new MainPage(y()).a(null, true);
    }

    protected void showContentDirectly() {
        // Queues the same kind of uninstall-stat write as openMainPage, then switches to MainPage
        // from the left.
        TaskExecutor.execute(new MainPageLeaveTask(this));

        y().a().a(y().c(), true);
        v().a(new MainPage(y()), null, true, PageAnimator.AnimationDirection.FROM_LEFT);
    }

    protected void register(JSONObject requestData) {
        try {
            AppHelper.showLoading(y(), "正在注册,请稍候...");

            if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
                // 位置字符串以 # 分隔，第二、三段分别为经度和纬度
                String[] locationStr = LocationUtils.getLocation(y()).split("#");
                try {
                    // With a location such as "x#120.1#30.2", longitude is "120.1" and latitude is
                    // "30.2". A string with fewer than three segments throws here; the outer catch
                    // then dismisses the loading page and nothing is sent.
                    JSONObject loc = new JSONObject().put("longitude", locationStr[1]).put("latitude", locationStr[2]);
                    requestData.put("location", loc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Packet type 1 goes to user.register. RegisterCallback keeps requestData so it can
            // read reg_pwd on success.
            ApiClient.sendPacket(1, "/whmp/user.register", requestData.toString(), true,
                    new RegisterCallback(this, requestData));
        } catch (Exception e) {
            LoadingPage.dismiss(y());
            e.printStackTrace();
        }
    }

    protected void loadProfile(int uid, String pwd, boolean fromVeriCode) {
        AppHelper.showLoading(y(), "正在加载资料,请稍候...");
        // pwd and fromVeriCode go to LoginResponseHandler. LoginCallback passes a null pwd when
        // the login used a verification code.
        ApiEndpoints.fetchUserInfo(uid, true, new LoginResponseHandler(this, fromVeriCode, pwd));
    }
}
