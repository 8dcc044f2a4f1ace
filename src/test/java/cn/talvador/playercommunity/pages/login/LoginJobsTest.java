/*
 * Walks the login jobs end to end from a cold launch. It covers registration with avatar,
 * birthday, gender, phone and SMS code. It also covers login by SMS code followed by setting a
 * password, and password login with its local and server errors, logout and automatic login on
 * relaunch. Accounts that must already exist are added to the server's Store after launch but
 * before passGuide reaches LoginPage. SMS codes are never typed by hand: the test waits for the
 * server to record one in smsCodes and reads it back from there.
 */
package cn.talvador.playercommunity.pages.login;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.pages.startup.SplashPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts a fresh app with AppDriver.launch and uses its own phone numbers and ids.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void newUserRegistersWithPhoneAndLandsOnTheFourTabs() throws Exception {
        AppDriver app = AppDriver.launch().passGuide(LoginPage.class);
        app.click(R.id.btn_register).untilPage(RegisterInfoPage.class);
        RegisterInfoPage info = (RegisterInfoPage) app.top();
        // Avatar: from the gallery, cropped by the device's crop app, uploaded.
        app.click(R.id.iv_signup_avatar).click("相册").answerPhotoPick();
        // The avatar pick goes out to the gallery and crop apps. The test waits until the upload
        // has set avatarUrl and RegisterInfoPage is on top again.
        app.until("upload", () -> info.avatarUrl != null && app.top() == info, 10000);

        app.type(R.id.et_nickname, "小明").click(R.id.tv_birthday);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
        ((RadioButton) app.view(R.id.rb_gender_male)).performClick();
        app.click("下一步").untilPage(RegisterPage.class);
        app.type(R.id.et_login_id, "13800000001").type(R.id.et_login_pwd, "secret1").click("下一步");
        // The code is generated on the server side, so the test polls smsCodes for this phone for
        // up to 5 seconds.
        app.untilPage(VerifyCodePage.class).until("code", () -> app.server.store.smsCodes.containsKey("13800000001"), 5000);
        app.type(R.id.et_verify_code, app.server.store.smsCodes.get("13800000001")).click(R.id.btn_register);
        app.untilPage(MainPage.class);
        for (String tab : new String[] {"消息", "动态", "联系人", "我"}) assertNotNull(tab, app.find(tab));
        assertEquals("小明", TalvadorApplication.getInstance().getUserInfo().nickname);
        JSONObject user = app.server.store.findUser("13800000001", 2);
        // The server account, found by its phone, must store the same avatar URL the page
        // uploaded. That URL with "!small" appended must be served with HTTP 200.
        assertEquals(info.avatarUrl, user.optString("avatar_url"));
        HttpURLConnection avatar = (HttpURLConnection) new URL(info.avatarUrl + "!small").openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void smsCodeLoginAsksForAPasswordThatThenLogsIn() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.store.addUser(new JSONObject().put("nickname", "短信用户").put("phone_no", "13900000002"));
        app.passGuide(LoginPage.class);
        // The help link and its confirmation start the SMS path for the typed phone number instead
        // of a password login.
        app.type(R.id.et_login_id, "13900000002").click(R.id.tv_forward_login_help).click("确定").untilPage(VerifyCodePage.class)
                .until("code", () -> app.server.store.smsCodes.containsKey("13900000002"), 5000);
        app.type(R.id.et_verify_code, app.server.store.smsCodes.get("13900000002")).click("下一步").untilPage(LoginResetPwdPage.class);
        app.type(R.id.et_login_pwd, "newpass1").click("完成").untilPage(MainPage.class);
        // The store keeps HashUtil.hash of the typed password, so the check compares hashes.
        assertEquals(HashUtil.hash("newpass1"), app.server.store.findUser("13900000002", 2).optString("pwd"));
    }

    @Test
    public void loginChecksWrongPasswordLogoutAndAutomaticLoginOnTheNextStart() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.store.addUser(new JSONObject().put("nickname", "阿强").put("yy_id", "aqiang7").put("pwd", HashUtil.hash("secret1")));
        app.passGuide(LoginPage.class);

        app.type(R.id.et_login_id, "aqiang7").type(R.id.et_login_pwd, "abc").click(R.id.btn_login);
        // "abc" has three characters, under the minimum of four, so it is rejected locally and the
        // toast is already there.
        assertEquals("密码不能少于4位.", ShadowToast.getTextOfLatestToast());
        // A wrong password of valid length goes to the server, so the failure toast is polled, and
        // the page must stay LoginPage.
        app.type(R.id.et_login_pwd, "wrong1").click(R.id.btn_login).until("toast", () -> "登录失败，密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(app.top() instanceof LoginPage);

        app.type(R.id.et_login_pwd, "secret1").click(R.id.btn_login).untilPage(MainPage.class);
        app.click("我").click(R.id.tv_set_up_info).click(R.id.btn_logout).click("退出").untilPage(LoginOrRegisterPage.class);
        // The logged-out start page still names the last user.
        assertTrue(app.find("阿强") != null);

        app.click(R.id.btn_password_login).untilPage(LoginPage.class);
        app.type(R.id.et_login_id, "aqiang7").type(R.id.et_login_pwd, "secret1").click(R.id.btn_login).untilPage(MainPage.class);

        // The stored user logs in by itself on the next start.
        app.relaunch();
        // After relaunch SplashPage is shown first. It then moves on to MainPage with no typing,
        // using the stored login.
        assertTrue(app.top() instanceof SplashPage);
        app.untilPage(MainPage.class);
    }
}
