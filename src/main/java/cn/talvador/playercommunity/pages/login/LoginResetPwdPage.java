/*
 * Lets the user choose a new password and sends it to the reset endpoint. d(Object) stores the
 * request body. submitNewPassword adds the hashed password to it and hands the hash to
 * PasswordResetCallback along with the page. resetMode 1 marks the flow that follows an SMS login.
 * In that mode a skip button appears, which only prompts when the field is blank. Back navigation
 * in that mode also calls showContentDirectly. The visibility checkbox and the done button go
 * through the static MyOnClickListener.
 */
package cn.talvador.playercommunity.pages.login;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONObject;

/**
 * The reset request body is the JSONObject passed to d(Object), with login_pwd added before sending.
 */
@InsertPageLayout(a = R.layout.talvador_page_reset_pwd, b = R.id.container)
public class LoginResetPwdPage extends LoginBasePage implements TextWatcher {
    /**
     * Stays true until the first edit. While it is true, submitNewPassword skips the
     * minimum-length check and sends whatever the field holds.
     */
    private boolean pristine = true;
    private JSONObject params;
    /**
     * Set through setResultListener.
     */
    PasswordCallback resultListener;

    @InjectView(a = R.id.et_login_pwd, b = TextWatcher.class)
    EditText passwordEdit;

    @InjectView(a = R.id.cb_psw_visibility, b = View.OnClickListener.class, c = MyOnClickListener.class)
    private CheckBox passwordVisibilityCheck;

    @InjectView(a = R.id.tv_tips)
    private TextView tipsText;

    @InjectView(a = R.id.btn_done,b = View.OnClickListener.class, c = MyOnClickListener.class)
    private Button doneButton;

    /**
     * Only the value 1 gets special handling: the skip button and the back behaviour in
     * handleResetMode.
     */
    int resetMode;

    public LoginResetPwdPage(PageActivity page, int resetMode) {
        super(page);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("设置密码");
        this.resetMode = resetMode;
        // After an SMS login (mode 1) the right button offers to skip setting a password.
        setRightButtonText("跳过", resetMode == 1);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // Applies the hidden or shown transformation that matches the checkbox's starting state.
        updatePasswordVisibility();
    }

    @Override
    public void d(Object data) {
        // A null argument keeps any params stored earlier instead of clearing them.
        if (data != null) {
            params = (JSONObject) data;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LoginResetPwdPage setResultListener(PasswordCallback listener) {
        resultListener = listener;
        return this;
    }

    final void submitNewPassword() {
        String pwd = passwordEdit.getText().toString().trim();
        // The text is trimmed before measuring, so "abc " counts as 3 characters and shows the
        // inline tip instead of sending.
        if (!pristine && pwd.length() < 4) {
            showTips("请输入4位以上密码");
            return;
        }
        try {
            // The loading indicator appears before hashing and building the request, so a failure
            // caught below happens after it is already showing.
            AppHelper.showLoading(y(), "正在设置新密码...");
            String encryptedPassword = HashUtil.hash(pwd);
            // This writes into the same object stored by d, replacing any login_pwd left by an
            // earlier attempt.
            params.put("login_pwd", encryptedPassword);
            ApiClient.sendRequest("/whmp/user.resetPassword", params.toString(), new PasswordResetCallback(this, encryptedPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updatePasswordVisibility() {
        if (passwordVisibilityCheck.isChecked()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Switching the transformation can move the cursor, so it is put back at the end of the
        // text.
        passwordEdit.setSelection(passwordEdit.getText().length());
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
        // Length is measured before trimming, so a field holding only spaces still enables the
        // button. submitNewPassword then trims those spaces away.
        if (passwordEdit.getText().length() <= 0) {
            doneButton.setEnabled(false);
        } else {
            doneButton.setEnabled(true);
        }
        // Any tip from the last submit is hidden on every keystroke.
        setTipsVisible(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so even deleting text clears the pristine state for good.
        pristine = false;
    }

    @Override
    protected void onRightButtonClick() {
        KeyboardUtils.hideKeyboardFromView(passwordEdit);
        String pwd = passwordEdit.getText().toString().trim();
        // The skip-password prompt appears only when the field is blank. With text typed this
        // button does nothing.
        if (TextUtils.isEmpty(pwd)) {
            QuestionAlertPage questionAlertPage = new QuestionAlertPage(y());
            questionAlertPage.setContent("不设置密码直接进入游易？");
            questionAlertPage.setButtonClickListener(new ClearPasswordConfirmListener(this));
            questionAlertPage.w();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // The result of handleResetMode is ignored here; it matters only for i_().
        super.onLeftButtonClick();
        handleResetMode();
    }

    @Override
    public boolean i_() {
        return handleResetMode();
    }

    private boolean handleResetMode() {
        boolean isIntercept = false;
        if (resetMode == 1) {
            showContentDirectly();
            isIntercept = true;
        }
        return isIntercept;
    }

    @ListenerMarker
    static class MyOnClickListener implements View.OnClickListener {

        final LoginResetPwdPage page;

        private MyOnClickListener(LoginResetPwdPage page) {
            this.page=page;
        }

        @Override
        public void onClick(View v) {
            // Only the checkbox and the done button are handled; clicks from any other id do
            // nothing.
            switch (v.getId()) {
                case R.id.cb_psw_visibility:
                    page.updatePasswordVisibility();
                    break;

                case R.id.btn_done:
                    // The keyboard is hidden before the submit starts.
                    KeyboardUtils.hideKeyboardFromView(page.passwordEdit);
                    page.submitNewPassword();
                    break;
            }
        }

    }
}
