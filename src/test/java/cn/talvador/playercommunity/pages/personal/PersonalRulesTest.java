/*
 * Robolectric tests of what the 我 tab refuses or asks before acting: a blank nickname, a malformed
 * id and a future birthday in the profile editor, a short or unconfirmed new password, turning
 * fast recording off, and an upgrade check when nothing is newer. Each test reaches the page
 * through AppDriver, checks the toast or dialog outcome, and then checks that the store or the
 * preferences were left unchanged.
 */
package cn.talvador.playercommunity.pages.personal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.pages.notification.PasswordModifyPage;
import cn.talvador.playercommunity.pages.login.LoginPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the 我 tab's jobs rest on: what the profile editor, the password page and the settings refuse or ask first. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest {
    @Test
    public void theProfileEditorRefusesABlankNicknameAMalformedIdAndABirthdayToCome() throws Exception {
        AppDriver app = AppDriver.launch();
        // The user starts with no yy_id and no birthday, so the final assert can tell that no
        // refused edit reached the store.
        JSONObject me = app.server.store.addUser(new JSONObject().put("nickname", "规则甲").put("phone_no", "13711000022").put("pwd", HashUtil.hash("secret1")));
        app.passGuide(LoginPage.class).type(R.id.et_login_id, "13711000022").type(R.id.et_login_pwd, "secret1").click(R.id.btn_login);
        app.untilPage(MainPage.class).click("我").click(R.id.layout_personal_info).untilPage(PersonalInfoPage.class)
                .until("profile", () -> app.view(R.id.layout_nickname) != null, 10000);
        app.click(R.id.layout_nickname).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "规则甲");
        // Saving is disabled while the nickname equals the current one.
        assertFalse(app.find("保存").isEnabled());
        // Three spaces count as blank, so saving brings up the nickname rule toast.
        app.type(R.id.edit_text, "   ").click("保存");
        assertEquals("昵称不能为空或者字符长度不能超过20", ShadowToast.getTextOfLatestToast());
        // 9lives starts with a digit, which the id rule refuses.
        app.back().click(R.id.layout_yy_id).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "9lives").click("保存");
        assertEquals("你的账号不符合要求，请输入4至20位的英文字母或数字,并以字母开头！", ShadowToast.getTextOfLatestToast());
        app.back().click(R.id.layout_birthday);
        // Tomorrow comes from the device clock, so the chosen date is in the future whenever the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and the picker both count months from 0, so the value passes through
        // unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle gives the date callback time to show its toast.
        app.idle(100);
        assertEquals("生日不能大于当前的时间", ShadowToast.getTextOfLatestToast());
        assertEquals("规则甲", me.getString("nickname"));
        assertFalse(me.has("yy_id") || me.has("birthday"));
    }

    @Test
    public void theNewPasswordMustBeLongEnoughAndConfirmed() throws Exception {
        AppDriver app = AppDriver.loggedIn("rulePwd1");
        app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_set_password).untilPage(PasswordModifyPage.class);
        // abc has three characters, one short of the four-character minimum.
        app.type(R.id.et_personal_password_modify_old, "secret1").type(R.id.et_personal_password_modify_new, "abc")
                .type(R.id.et_personal_password_modify_confirm, "abc").click("完成");
        assertEquals("新密码必须4位（含4位）以上的数字,字符组合", ShadowToast.getTextOfLatestToast());
        // abcd1 passes the length rule, so the mismatch check is the one that fires.
        app.type(R.id.et_personal_password_modify_new, "abcd1").type(R.id.et_personal_password_modify_confirm, "abcd2").click("完成");
        assertEquals("新密码两次输入不相同，请重新确认", ShadowToast.getTextOfLatestToast());
        // Neither refusal changes the stored hash.
        assertEquals(HashUtil.hash("secret1"), app.server.store.findUser("rulePwd1", 1).getString("pwd"));
    }

    @Test
    public void turningFastRecordingOffAsksFirstAndACurrentVersionIsNotUpgraded() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleSet1");
        // Choosing 取消 in the confirm dialog leaves the checkbox checked.
        app.click("我").click(R.id.tv_set_up_info).click(R.id.layout_use_high_quality_recording).click("取消");
        assertTrue(((CheckBox) app.view(R.id.cb_use_high_quality_recording)).isChecked());
        app.click(R.id.layout_use_high_quality_recording).click("禁用高速录音");
        // Confirming stores false under pref_key_use_low_record_mode; the lookup defaults to true,
        // so a missing key would also fail the assert.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("pref_key_use_low_record_mode", true));
        JSONObject release = app.server.store.seed.getJSONObject("app_release");
        String offered = release.getString("version_name");
        // Lowering the offered release to 1.0 makes the installed version count as current.
        release.put("version_name", "1.0");
        // finally restores the seed's version even if the wait fails.
        try {
            app.click(R.id.tv_check_for_upgrade).until("answer", () -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            release.put("version_name", offered);
        }
    }
}
