/*
 * Registration form with two modes chosen by the constructor type. Type 1 registers an account
 * name made of letters, digits and underscores, which can be checked for availability. Type 2
 * registers a phone number, hides the check and register buttons, and moves to a "next" title-bar
 * button. The base request arrives through d(Object). submitRegistration validates the input,
 * hashes the password and adds the reg fields. Type 1 then calls register with device info. Type 2
 * opens VerifyCodePage with the same params. Text and focus events on the account and password
 * fields drive button enabling and inline tips. The pristine flag holds back error tips until the
 * first edit.
 */
package cn.talvador.playercommunity.pages.login;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_register, b = R.id.container)
public class RegisterPage extends LoginBasePage implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * Registered for both focus and text events, so onFocusChange and onTextChanged run for this
     * field. The password field below is registered the same way.
     */
    @InjectView(a = R.id.et_login_id,
            b = {View.OnFocusChangeListener.class, TextWatcher.class})
    EditText accountEdit;

    @InjectView(a = R.id.et_invite_id)
    private ClearEditText inviteEdit;

    @InjectView(a = R.id.et_login_pwd, b = {View.OnFocusChangeListener.class, TextWatcher.class})
    private EditText passwordEdit;

    @InjectView(a = R.id.cb_psw_visibility, b = View.OnClickListener.class, c = MyOnClickListener.class)
    private CheckBox passwordVisibilityCheck;

    @InjectView(a = R.id.tv_tips)
    private TextView tipsText;

    @InjectView(a = R.id.btn_register, b = View.OnClickListener.class, c = MyOnClickListener.class)
    private Button registerButton;

    @InjectView(a = R.id.layout_login_id)
    private LinearLayout accountLayout;

    @InjectView(a = R.id.layout_login_pwd)
    private LinearLayout passwordLayout;

    @InjectView(a = R.id.btn_check_login_id, b = View.OnClickListener.class, c = MyOnClickListener.class)
    private TextView checkAccountButton;


    /**
     * Cleared by the first edit; until then, failed account checks on focus loss show no tip.
     */
    private boolean pristine = true;
    /**
     * setupMode configures only the values 1 and 2; any other value leaves the layout's defaults
     * untouched.
     */
    private int registerType;
    private JSONObject params;

    // Let classes outside this one reach the private tip helpers.
    static void callShowTips(RegisterPage page, String text) {
        page.showTips(text);
    }

    static void callSetTipsVisible(RegisterPage page, boolean visible) {
        page.setTipsVisible(visible);
    }

    public RegisterPage(PageActivity page, int type) {
        super(page);
        registerType = type;
        setupMode();
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        togglePasswordVisibility();
        // Installed after the mode and password setup; KeyboardHideTouchListener is given the
        // page.
        z().setOnTouchListener(new KeyboardHideTouchListener(this));
    }

    private void setupMode() {
        if (registerType == 1) {
            setLeftButtonVisibility(View.VISIBLE);
            setTitleText("注册");

            accountEdit.setHint("请填写游易号");
            accountEdit.setInputType(16);
            // DigitsKeyListener used as a filter drops any character outside this set. For
            // example, typing "a-b" leaves "ab".
            String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789_";
            // setFilters replaces whatever filters the editable had before, leaving this one as
            // its only filter.
            accountEdit.getEditableText().setFilters(new InputFilter[]{DigitsKeyListener.getInstance(chars)});

        } else if (registerType == 2) {
            setLeftButtonVisibility(View.VISIBLE);
            setTitleText("手机注册");
            setRightButtonText("下一步", true);
            // Starts disabled; onTextChanged turns it on once both fields meet the length rule.
            this.setRightButtonEnabled(false);

            accountEdit.setHint("手机号");
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // With both buttons hidden, the title-bar button and onRightButtonClick are the only
            // way to submit in this mode.
            checkAccountButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void d(Object data) {
        // Unlike the reset page, a null argument here clears any params stored earlier.
        this.params = (JSONObject) data;
    }

    private void setTipsVisible(boolean v) {
        if (v) {
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    private void showTips(String text) {
        tipsText.setText(text);
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The register button and the title-bar button follow one rule: the account must be 1 to
        // 20 characters and the password non-empty. An 11-digit number with a one-character
        // password enables them, but submitRegistration then rejects the password as shorter than
        // 4.
        if (accountEdit.getText().length() > 0
                && accountEdit.getText().length() <= 20
                && passwordEdit.getText().length() > 0) {
            registerButton.setEnabled(true);
            setRightButtonEnabled(true);
        } else {
            registerButton.setEnabled(false);
            setRightButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        pristine = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the account field validates it for the current mode and restores the plain
        // background. Entering it clears the tip and shows the focused background.
        switch (v.getId()) {
            case R.id.et_login_id:
                if (!hasFocus) {
                    accountLayout.setBackgroundResource(R.drawable.talvador_input_bg);
                    String content1 = accountEdit.getText().toString().trim();
                    if (registerType == 1) {
                        // Mode 1 needs the trimmed text to be 4 to 20 characters and to pass
                        // isValidAccount. For example, "abc" fails on length alone.
                        if (content1.length() >= 4 && content1.length() <= 20 && DensityUtils.isValidAccount(content1)) {
                            setTipsVisible(false);
                        } else {
                            if (!pristine)
                                showTips("你的账号不符合要求，请输入4至20位的英文字母或数字，并以字母开头！");
                        }
                    } else if (registerType == 2) {
                        if (!DeviceInfo.isValidPhoneNumber(content1)) {
                            if (!pristine)
                                showTips("您的手机号码不规范，请输入正确的手机号码");
                        } else {
                            setTipsVisible(false);
                        }
                    }
                } else {
                    setTipsVisible(false);
                    accountLayout.setBackgroundResource(R.drawable.talvador_input_bg_focused);
                }
                break;

            // Focus on the password field only swaps the background; the password is not validated
            // until submit.
            case R.id.et_login_pwd:
                if (!hasFocus) {
                    passwordLayout.setBackgroundResource(R.drawable.talvador_input_bg);
                } else {
                    passwordLayout.setBackgroundResource(R.drawable.talvador_input_bg_focused);
                }
                break;
        }
    }

    final void submitRegistration() {
        String content = accountEdit.getText().toString().trim();
        // The invite code is optional; it goes into the request only when it is non-empty after
        // trimming.
        String uppercase = inviteEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();

        // A short password is reported by toast and checked first. Account problems are shown as
        // the inline tip. In mode 1 this step checks only isValidAccount, not the explicit 4 to 20
        // length test used on focus loss.
        if (pwd.length() < 4) {
            ToastUtil.show("请输入4位以上密码");
            return;
        } else {
            if (registerType == 1) {
                if (!DensityUtils.isValidAccount(content)) {
                    showTips("你的账号不符合要求，请输入4至20位的英文字母或数字,并以字母开头！");
                    return;
                }
            } else if (registerType == 2) {
                if (!DeviceInfo.isValidPhoneNumber(content)) {
                    showTips("您的手机号码不规范，请输入正确的手机号码");
                    return;
                }
            }
        }
        try {
            String pwdEncrypted = HashUtil.hash(pwd);
            // Without params from d(Object), nothing is registered and no page opens.
            if (params != null) {
                // The same params object is reused, so a later attempt overwrites the reg fields
                // written by an earlier one.
                params.put("reg_id", content);
                params.put("reg_pwd", pwdEncrypted);
                if (!TextUtils.isEmpty(uppercase)) {
                    params.put("inviter_yy_id", uppercase);
                }
                // Mode 1 adds the device info as a JSON string and registers at once. Mode 2 logs
                // the step and passes params to VerifyCodePage with 2 to finish there.
                if (registerType == 1) {
                    params.put("ext_param", DeviceInfo.getDeviceInfoJson(y()).toString());
                    register(params);
                } else if (registerType == 2) {
                    ActionLogger.logAction("registration_procedure",
                            "step_5_ready_to_fill_verification_code", null, null);
                    new VerifyCodePage(y(), 2).a(params, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name gives a toast, and a name failing isValidAccount gives the inline tip. Only a
     * name that passes both shows the loading indicator and sends yy_id to the check endpoint. The
     * reply goes to AccountCheckCallback, which is given the page.
     */
    final void checkAccount() {
        String chars = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(chars) || "".equals(chars) || chars.length() == 0) {
            ToastUtil.show("请先输入用户名");
        } else if (!DensityUtils.isValidAccount(chars)) {
            showTips("你的账号不符合要求，请输入4至20位的英文字母或数字,并以字母开头！");
        } else {
            try {
                AppHelper.showLoading(y(), "正在检测用户名是否可用...");
                JSONObject checkload = new JSONObject();
                checkload.put("yy_id", chars);
                ApiClient.sendPacket(6, "/whmp/user.checkYYID",
                        checkload.toString(), true, new AccountCheckCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void togglePasswordVisibility() {
        if (passwordVisibilityCheck.isChecked()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // The cursor is moved back to the end after the transformation changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    protected void onRightButtonClick() {
        // The title-bar button is set up only in mode 2, and it runs the same submit as the
        // register button.
        submitRegistration();
    }

    @ListenerMarker
    static class MyOnClickListener implements View.OnClickListener {

        final RegisterPage page;

        private MyOnClickListener(RegisterPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_check_login_id:
                    page.checkAccount();
                    break;

                case R.id.cb_psw_visibility:
                    page.togglePasswordVisibility();
                    break;

                case R.id.btn_register:
                    // The keyboard is hidden using the account field's window token before
                    // submitting.
                    KeyboardUtils.hideKeyboard(page.y(), page.accountEdit.getWindowToken());
                    page.submitRegistration();
                    break;
            }
        }

    }
}
