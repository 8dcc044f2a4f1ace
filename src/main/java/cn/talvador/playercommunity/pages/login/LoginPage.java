/*
 * Lets the user sign in with an account name or a phone number, and offers an SMS-login shortcut
 * and a way into registration. Both input fields report edits to the page. Each edit re-checks
 * both fields and turns the login button on or off. One static MyOnClickListener holds the page
 * and handles the login, register and help clicks. It calls the private login method through
 * callLogin. login validates and hashes the password, then passes a JSON request to doLogin. Both
 * the help path and the register path open further pages or dialogs built from the page.
 */
package cn.talvador.playercommunity.pages.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.logging.ActionLogger;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_login,b = R.id.container)
public class LoginPage extends LoginBasePage implements TextWatcher {

    /**
     * Both text fields name TextWatcher, and the page implements it, so an edit in either field
     * runs onTextChanged on this page.
     */
    @InjectView(a = R.id.et_login_id, b = TextWatcher.class)
    EditText loginIdEdit;

    @InjectView(a = R.id.et_login_pwd, b = TextWatcher.class)
    EditText passwordEdit;

    @InjectView(a=R.id.btn_login,b={View.OnClickListener.class},c=MyOnClickListener.class)
    private Button loginButton;

    // Lets the separate click listener class reach the private login method.
    static void callLogin(LoginPage page, String username, String password) {
        page.login(username, password);
    }

    @ListenerDefs(a = {
            @SetListeners(a = R.id.btn_register, b = {View.OnClickListener.class}, c = MyOnClickListener.class),
            @SetListeners(a = R.id.tv_forward_login_help,b = View.OnClickListener.class,c = MyOnClickListener.class)
    })
    public LoginPage(PageActivity page) {
        super(page);
        setTitleText("登录");
    }

    /**
     * The checks run in order and stop at the first failure with a toast, so no request is built.
     * An empty name is reported first, then an empty password, then a password shorter than 4
     * characters. For example, "abc" reaches the third check.
     */
    private void login(String username, String password) {
        if (username.length() == 0) {
            ToastUtil.show("请输入用户名");
            return;
        }
        if (password.length() == 0) {
            ToastUtil.show("请输入密码.");
            return;
        }
        if (password.length() < 4) {
            ToastUtil.show("密码不能少于4位.");
            return;
        }
        try {
            // Only the hash goes into the request under login_pwd; the typed password itself is
            // never put in params.
            String pwd = HashUtil.hash(password);
            JSONObject params = new JSONObject();
            params.put("login_id", username);
            // An id that passes the phone-number check is sent with login_type 2, and any other id
            // with login_type 1. So a valid mobile number gives 2 and a letter account gives 1.
            if (!DeviceInfo.isValidPhoneNumber(username)) {// 非手机号登录
                params.put("login_type", 1);
            } else {
                params.put("login_type", 2);
            }
            params.put("login_pwd", pwd);
            doLogin(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read directly instead of using s, so the same rule applies whichever
        // field changed. The id must be 1 to 20 characters and the password non-empty. For
        // example, a 21-character id turns the button off.
        if (loginIdEdit.getText().length() > 0
                && loginIdEdit.getText().length() <= 20
                && passwordEdit.getText().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @ListenerMarker
    static class MyOnClickListener implements View.OnClickListener {

        final LoginPage page;

        private MyOnClickListener(LoginPage page) {
            this.page=page;
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden before any branch runs, so this happens for register and help
            // clicks too.
            KeyboardUtils.hideKeyboardFromView(page.loginIdEdit);
            switch (v.getId()) {
                case R.id.btn_login:
                    String loginID = page.loginIdEdit.getText().toString();
                    String loginPassword = page.passwordEdit.getText().toString();
                    LoginPage.callLogin(page, loginID, loginPassword);
                    break;

                case R.id.tv_forward_login_help:

                    // This branch trims the id before checking it. The login branch above passes
                    // the text as typed.
                    final String gameId = page.loginIdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(gameId)) {
                        ToastUtil.show("请先填写手机号码");
                        return;
                    } else if (!DeviceInfo.isValidPhoneNumber(gameId)) {
                        ToastUtil.show("手机号码不正确");
                        return;
                    }

                    // The prompt cannot be dismissed by touching outside it. Its buttons go to
                    // GameIdLoginConfirmListener, which is given this listener and through it the
                    // page and the checked id field.
                    QuestionAlertPage questionAlertPage = new QuestionAlertPage(page.y());
                    questionAlertPage.setTitle("提示");
                    questionAlertPage.setContent("用短信登录" + gameId);
                    questionAlertPage.setCancelText("取消");
                    questionAlertPage.setConfirmText("确定");
                    questionAlertPage.setTouchOutsideDismiss(false);
                    questionAlertPage.setButtonClickListener(new GameIdLoginConfirmListener(this));
                    questionAlertPage.w();
                    break;

                case R.id.btn_register:
                    // The choice depends on the server host string resource. When it starts with
                    // the prefix tested here, a two-item menu of sign-up methods appears.
                    // Otherwise the registration step is logged and RegisterInfoPage is opened
                    // with 2.
                    if (page.i(R.string.biz_server_host).startsWith("192.168.")) {
                        OptionMenuPage optionMenuPage = new OptionMenuPage(page.y());
                        optionMenuPage.setTitle("请选择注册方式");
                        optionMenuPage.addItem("手机号注册", false);
                        optionMenuPage.addItem("游易号注册", true);
                        optionMenuPage.setOnItemClickListener(new LoginMenuListener(this))
                                .w();
                    } else {
                        ActionLogger.logAction("registration_procedure",
                            "step_2_click_register_button", null, null);
                        new RegisterInfoPage(page.y()).a(2, true);
                    }
                    break;
            }
        }

    }
}
