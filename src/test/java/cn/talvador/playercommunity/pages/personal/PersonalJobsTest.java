package cn.talvador.playercommunity.pages.personal;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.pages.notification.PasswordModifyPage;
import cn.talvador.playercommunity.legacy.pages.notification.RecvMsgSettingsPage;
import cn.talvador.playercommunity.legacy.pages.privilege.PrivilegePage;
import cn.talvador.playercommunity.legacy.service.UpgradeService;
import cn.talvador.playercommunity.pages.login.LoginOrRegisterPage;
import cn.talvador.playercommunity.pages.login.LoginPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the 我 tab, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    @Test
    public void bindsRolesOfAGameAndUnbindsOneKeepingTheLast() throws Exception {
        AppDriver app = AppDriver.loggedIn("roleA1");
        app.click("我").click(R.id.tv_role_info).untilPage(RoleListPage.class);
        bind(app, "五人对战", "电信二区", "暗夜猎手");
        app.clickRow("暗夜猎手", true);
        assertEquals("至少要保留一个角色，无法删除", ShadowToast.getTextOfLatestToast());
        bind(app, "远征卡牌", "安卓1服", "剑圣");
        List<JSONObject> roles = app.server.store.rolesOf(app.user("roleA1"));
        assertEquals("电信二区", roles.get(0).getString("server_part_name"));
        assertEquals(2, roles.get(1).getInt("game_id"));
        app.clickRow("暗夜猎手", true).click("删除").until("unbound", () -> app.find("暗夜猎手") == null, 5000);
        assertEquals("剑圣", app.server.store.rolesOf(app.user("roleA1")).get(0).getString("role_name"));
    }

    @Test
    public void checksInOnceADayForCoins() throws Exception {
        AppDriver app = AppDriver.loggedIn("coinA1");
        app.click("我").untilText("游米：0").click(R.id.btn_sign_in).untilPage(SignInTipsPage.class).untilText("游米：5");
        assertEquals("已签到1天", ((TextView) app.view(R.id.btn_sign_in)).getText().toString());
        app.back().view(R.id.btn_sign_in).performClick();
        app.until("refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(5, app.server.store.economy(app.user("coinA1")).getInt("coin_total"));
    }

    @Test
    public void editsTheProfileOfAUserWhoRegisteredByPhone() throws Exception {
        AppDriver app = AppDriver.launch();
        JSONObject me = app.server.store.addUser(new JSONObject().put("nickname", "手机甲").put("phone_no", "13711000011")
                .put("pwd", HashUtil.hash("secret1")).put("birthday", 631152000000L).put("avatar_url", ""));
        app.user("takenId1");
        app.passGuide(LoginPage.class).type(R.id.et_login_id, "13711000011").type(R.id.et_login_pwd, "secret1").click(R.id.btn_login);
        app.untilPage(MainPage.class).click("我").click(R.id.layout_personal_info).untilPage(PersonalInfoPage.class)
                .until("profile", () -> app.view(R.id.layout_nickname) != null, 10000);
        edit(app, R.id.layout_nickname, "新昵称").untilText("新昵称");
        edit(app, R.id.layout_signature, "今天也要上分").untilText("今天也要上分");
        edit(app, R.id.layout_yy_id, "takenId1").until("refusal", () -> "对不起，该游易号已存在，请更换其他游易号！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        app.type(R.id.edit_text, "freshId9").click("保存").untilPage(PersonalInfoPage.class).untilText("freshId9");
        app.click(R.id.layout_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GridView photos = (GridView) app.untilText("1995-05-20").view(R.id.gv_photo_album);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        app.click("相 册").answerPhotoPick().until("upload", () -> photos.getCount() == 2, 10000);
        boolean[] saved = {false};
        EventListener listener = event -> saved[0] = true;
        EventBus.getInstance().register(EventType.PERSONAL_INFO_CHANGED, listener);
        app.back().until("saved", () -> saved[0], 5000);
        EventBus.getInstance().unregister(listener);
        assertEquals("游易号: freshId9", ((TextView) app.view(R.id.tv_kkid)).getText().toString());
        assertEquals("今天也要上分", me.getString("signature"));
        assertEquals(me.getString("avatar_url"), me.getJSONArray("pic_info_list").getJSONObject(0).getString("url"));
        assertEquals(200, ((HttpURLConnection) new URL(me.getString("avatar_url")).openConnection()).getResponseCode());
        // A friend sees the new name and signature on A's profile.
        int friend = app.user("profFriend1");
        app.server.store.follow(me.getInt("uid"), friend, true);
        app.server.store.follow(friend, me.getInt("uid"), true);
        app.switchUser("profFriend1").click(R.id.btn_tab_contacts).clickRow("新昵称", false).untilPage(UserInfoPage.class).untilText("今天也要上分");
    }

    @Test
    public void theQrCardOfMyProfileCarriesMyIdAsTheScannerReadsIt() throws Exception {
        AppDriver app = AppDriver.loggedIn("qrA1");
        app.click("我").click(R.id.layout_personal_info).untilPage(PersonalInfoPage.class)
                .until("profile", () -> app.view(R.id.layout_qr_code) != null, 10000).click(R.id.layout_qr_code).untilPage(QrCardPage.class)
                .until("code", () -> ((ImageView) app.view(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable, 10000);
        Bitmap code = ((BitmapDrawable) ((ImageView) app.view(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        byte[] payload = Base64.decode(text, Base64.NO_WRAP);
        LibTalvador.decrypt(payload);
        assertEquals(app.user("qrA1"), new JSONObject(new String(payload)).getJSONObject("data").getInt("memberId"));
    }

    @Test
    public void myGiftBagsHandOutACodeOnUseAndCopyIt() throws Exception {
        AppDriver app = AppDriver.loggedIn("giftA1");
        JSONObject received = new JSONObject().put("id", 9001).put("uid", app.user("giftA1")).put("storage_id", 302)
                .put("game_id", 2).put("name", "远征礼包").put("price", 10).put("code", "");
        app.server.store.userGifts.add(received);
        app.click("我").click(R.id.tv_gift_bag_info).untilPage(PersonalGiftPage.class).untilText("远征礼包");
        app.click("打开").until("code", () -> !received.optString("code").isEmpty(), 5000);
        app.untilText("兑换码：" + received.getString("code")).click("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(received.getString("code"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void friendPermissionAndMessageSoundStayAsSetAfterARestart() throws Exception {
        AppDriver app = AppDriver.loggedIn("setA1");
        app.click("我").click(R.id.tv_set_up_info).click(R.id.layout_setting_add_friend_auth_type).untilPage(PrivilegePage.class);
        app.click(R.id.layout_privilege_permit_all).untilPage(PersonalSettingPage.class).untilText("允许任何人");
        assertEquals(1, app.server.store.findUser("setA1", 1).getInt("friend_permission"));
        app.click(R.id.tv_msg_recv_setting).untilPage(RecvMsgSettingsPage.class).click(R.id.layout_person_recvmsg_sound_enable);
        assertNull(app.view(R.id.layout_personal_ringtone_set));
        app.back().relaunch().untilPage(MainPage.class).click("我").click(R.id.tv_set_up_info).untilText("允许任何人");
        app.click(R.id.tv_msg_recv_setting).untilPage(RecvMsgSettingsPage.class);
        assertFalse(((CheckBox) app.view(R.id.iv_checkbox_person_recvmsg_sound)).isChecked());
        assertTrue(((CheckBox) app.view(R.id.iv_checkbox_person_recvmsg_viberator)).isChecked());
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOneThenLogsInWithTheNewOne() throws Exception {
        AppDriver app = AppDriver.loggedIn("pwdA1");
        app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_set_password).untilPage(PasswordModifyPage.class);
        app.type(R.id.et_personal_password_modify_old, "wrong1").type(R.id.et_personal_password_modify_new, "newpass2")
                .type(R.id.et_personal_password_modify_confirm, "newpass2").click("完成");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_personal_password_modify_old, "secret1").click("完成").untilPage(PersonalSettingPage.class);
        assertEquals(HashUtil.hash("newpass2"), app.server.store.findUser("pwdA1", 1).getString("pwd"));
        app.click(R.id.btn_logout).click("退出").untilPage(LoginOrRegisterPage.class).click(R.id.btn_password_login).untilPage(LoginPage.class);
        app.type(R.id.et_login_id, "pwdA1").type(R.id.et_login_pwd, "newpass2").click(R.id.btn_login).untilPage(MainPage.class);
    }

    @Test
    public void anUpgradeTheStandInOffersIsDownloadedAndHandedToTheInstaller() throws Exception {
        AppDriver app = AppDriver.loggedIn("upgA1");
        app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_about).untilText("v1.0_1").back();
        app.click(R.id.tv_check_for_upgrade).untilText("升级新版本").click("马上升级");
        Intent start = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(UpgradeService.class.getName())) start = started;
        }
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        app.until("installer", () -> !app.external.isEmpty() && Intent.ACTION_VIEW.equals(app.external.get(app.external.size() - 1).getAction()), 10000);
        Intent install = app.external.get(app.external.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is another app: it reads the package through the URI the intent lends it
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals("stand-in release package, version 1.1", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    private static AppDriver edit(AppDriver app, int row, String text) {
        return app.click(row).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, text).click("保存");
    }

    private static void bind(AppDriver app, String game, String serverPart, String role) {
        app.click("添加角色").untilPage(GameChoosePage.class).clickRow(game, false).untilPage(BindGameRolePage.class);
        app.until("server parts", () -> app.view(R.id.tv_server_part).performClick() && app.idle(100).top() instanceof OptionMenuPage, 10000);
        app.click(serverPart).type(R.id.et_role_name, role).click("绑定");
        app.untilPage(RoleListPage.class).untilText(role);
    }
}
