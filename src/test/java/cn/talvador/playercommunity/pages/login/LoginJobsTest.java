package cn.talvador.playercommunity.pages.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void newUserRegistersWithPhoneAndLandsOnTheFourTabs() throws Exception {
        AppDriver app = AppDriver.launch().passGuide(LoginPage.class);
        app.click(R.id.btn_register).untilPage(RegisterInfoPage.class);
        RegisterInfoPage info = (RegisterInfoPage) app.top();
        // Avatar: from the gallery, cropped by the device's crop app, uploaded.
        ComponentName cropApp = new ComponentName("com.android.gallery", "com.android.gallery.CropActivity");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropApp, filter);
        app.click(R.id.iv_signup_avatar).click("相册");
        Intent pick = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("photo.jpg"))));
        Intent crop = app.external.get(app.external.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (cropped != null) copy(jpeg("cropped.jpg"), new File(cropped.getPath()));
        app.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(jpeg("small.jpg").getPath())));
        app.until("upload", () -> info.avatarUrl != null && app.top() == info, 10000);

        app.type(R.id.et_nickname, "小明").click(R.id.tv_birthday);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
        ((RadioButton) app.view(R.id.rb_gender_male)).performClick();
        app.click("下一步").untilPage(RegisterPage.class);
        app.type(R.id.et_login_id, "13800000001").type(R.id.et_login_pwd, "secret1").click("下一步");
        app.untilPage(VerifyCodePage.class).until("code", () -> app.server.store.smsCodes.containsKey("13800000001"), 5000);
        app.type(R.id.et_verify_code, app.server.store.smsCodes.get("13800000001")).click(R.id.btn_register);
        app.untilPage(MainPage.class);
        for (String tab : new String[] {"消息", "动态", "联系人", "我"}) assertNotNull(tab, app.find(tab));
        assertEquals("小明", TalvadorApplication.getInstance().getUserInfo().nickname);
        JSONObject user = app.server.store.findUser("13800000001", 2);
        assertEquals(info.avatarUrl, user.optString("avatar_url"));
        HttpURLConnection avatar = (HttpURLConnection) new URL(info.avatarUrl + "!small").openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void smsCodeLoginAsksForAPasswordThatThenLogsIn() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.store.addUser(new JSONObject().put("nickname", "短信用户").put("phone_no", "13900000002"));
        app.passGuide(LoginPage.class);
        app.type(R.id.et_login_id, "13900000002").click(R.id.tv_forward_login_help).click("确定").untilPage(VerifyCodePage.class);
        app.type(R.id.et_verify_code, app.server.store.smsCodes.get("13900000002")).click("下一步").untilPage(LoginResetPwdPage.class);
        app.type(R.id.et_login_pwd, "newpass1").click("完成").untilPage(MainPage.class);
        assertEquals(HashUtil.hash("newpass1"), app.server.store.findUser("13900000002", 2).optString("pwd"));
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void loginChecksWrongPasswordLogoutAndAutomaticLoginOnTheNextStart() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.store.addUser(new JSONObject().put("nickname", "阿强").put("yy_id", "aqiang7").put("pwd", HashUtil.hash("secret1")));
        app.passGuide(LoginPage.class);

        app.type(R.id.et_login_id, "aqiang7").type(R.id.et_login_pwd, "abc").click(R.id.btn_login);
        assertEquals("密码不能少于4位.", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_login_pwd, "wrong1").click(R.id.btn_login).until("toast", () -> "登录失败，密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(app.top() instanceof LoginPage);

        app.type(R.id.et_login_pwd, "secret1").click(R.id.btn_login).untilPage(MainPage.class);
        app.click("我").click(R.id.tv_set_up_info).click(R.id.btn_logout).click("退出").untilPage(LoginOrRegisterPage.class);
        assertTrue(app.find("阿强") != null);

        app.click(R.id.btn_password_login).untilPage(LoginPage.class);
        app.type(R.id.et_login_id, "aqiang7").type(R.id.et_login_pwd, "secret1").click(R.id.btn_login).untilPage(MainPage.class);

        // The stored user logs in by itself on the next start.
        app.relaunch();
        assertTrue(app.top() instanceof SplashPage);
        app.untilPage(MainPage.class);
    }
}
