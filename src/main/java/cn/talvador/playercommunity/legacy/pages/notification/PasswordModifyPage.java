/*
 * Changes the signed-in user's password. The Done button stays disabled until all three fields
 * hold text. On tap, the old password is checked against the stored hash before the new hash is
 * sent to the reset endpoint. PasswordResetCallback then reads user and newPassword from this page
 * to update and save the stored hash on success.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordModifyPage extends ListPage implements TextWatcher {
    @InjectView(a = R.id.et_personal_password_modify_old, b = TextWatcher.class, d = true)
    private EditText oldPasswordEdit;
    @InjectView(a = R.id.et_personal_password_modify_new, b = TextWatcher.class, d = true)
    private EditText newPasswordEdit;
    @InjectView(a = R.id.et_personal_password_modify_confirm, b = TextWatcher.class, d = true)
    private EditText confirmEdit;
    /**
     * Shared with PasswordResetCallback, which writes the new hash into passwordMd5.
     */
    UserInfo user = TalvadorApplication.getInstance().getUserInfo();
    /**
     * Holds the hash of the new password, not the plain text, or an empty string when the last
     * attempt failed validation.
     */
    String newPassword;

    public PasswordModifyPage(PageActivity activity) {
        super(activity);
        this.setupPage();
    }

    private void setupPage() {
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setTitleText("修改密码");
        this.setRightButtonText("完成", true);
        // Stays disabled until onTextChanged sees text in every field.
        this.setRightButtonEnabled(false);
        this.getListView().addHeaderView(this.g(R.layout.page_person_password_modify));
        this.getListView().setAdapter(null);
    }

    @Override
    protected void onRightButtonClick() {
        // Cleared first so a failed attempt never leaves a stale hash for the callback.
        this.newPassword = "";
        if (this.oldPasswordEdit.getText().length() > 0) {
            String oldMD5 = HashUtil.hash(this.oldPasswordEdit.getText().toString());
            // The old password is checked by comparing its hash with the stored passwordMd5.
            if (this.user.passwordMd5.equals(oldMD5)) {
                // Both new entries need at least four characters: "abc" fails here, while "abcd"
                // passes on to the match check.
                if (this.newPasswordEdit.getText().length() >= 4 && this.confirmEdit.getText().length() >= 4) {
                    String confirmMD5 = HashUtil.hash(this.confirmEdit.getText().toString());
                    this.newPassword = HashUtil.hash(this.newPasswordEdit.getText().toString());
                    // Only a matching pair reaches the request; a mismatch clears newPassword
                    // again.
                    if (this.newPassword.equals(confirmMD5)) {
                        this.saveNewPassword();
                    } else {
                        ToastUtil.show("新密码两次输入不相同，请重新确认");
                        this.newPassword = "";
                    }
                } else {
                    ToastUtil.show("新密码必须4位（含4位）以上的数字,字符组合");
                }
            } else {
                ToastUtil.show("原密码输入错误");
            }
        } else {
            ToastUtil.show("请输入旧密码");
        }

    }

    private void saveNewPassword() {
        JSONObject params = new JSONObject();

        try {
            if (!TextUtils.isEmpty(this.user.yyId)) {
                params.put("login_id", this.user.yyId);
                params.put("login_type", 1);
            }

            // When both ids are set, the phone number is put second and overwrites login_id, so it
            // is sent with login_type 2.
            if (!TextUtils.isEmpty(this.user.phoneNo)) {
                params.put("login_id", this.user.phoneNo);
                params.put("login_type", 2);
            }

            params.put("login_pwd", this.newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading indicator goes up before the request; PasswordResetCallback checks for a
        // LoadingPage when the reply arrives.
        AppHelper.showLoading(this.y(), "正在更新密码,请稍候...");
        ApiClient.sendRequest("/whmp/user.resetPassword", params.toString(), new PasswordResetCallback(this));
    }

    @Override
    public void b(Object resultData) {
        // The keyboard is shown again only when the old-password field holds focus.
        if (this.oldPasswordEdit.hasFocus()) {
            KeyboardUtils.showKeyboard(this.oldPasswordEdit);
        }

        super.b(resultData);
    }

    @Override
    protected void onLeftButtonClick() {
        // All three fields drop the keyboard before leaving, since any of them may own it.
        KeyboardUtils.hideKeyboardFromView(this.oldPasswordEdit);
        KeyboardUtils.hideKeyboardFromView(this.newPasswordEdit);
        KeyboardUtils.hideKeyboardFromView(this.confirmEdit);
        super.onLeftButtonClick();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int id, long position) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked here; the length and match rules wait for the button tap.
        if (this.oldPasswordEdit.getText().length() <= 0 || this.newPasswordEdit.getText().length() <= 0 || this.confirmEdit.getText().length() <= 0) {
            this.setRightButtonEnabled(false);
        } else {
            this.setRightButtonEnabled(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
