package cn.talvador.playercommunity.pages.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login layout is inflated into the view with ID container.
 */
@InsertPageLayout(a = R.layout.talvador_page_login,b = R.id.container)
public class LoginPage extends LoginBasePage implements TextWatcher {

    @InjectView(a = R.id.et_login_id, b = TextWatcher.class)
    EditText loginIdEdit;

    @InjectView(a = R.id.et_login_pwd, b = TextWatcher.class)
    EditText passwordEdit;

    /**
     * The button starts in its layout state and is then switched by onTextChanged: it is enabled
     * only when the ID is 1 to 20 characters long and the password is not empty.
     */
    @InjectView(a=R.id.btn_login,b={View.OnClickListener.class},c=LoginPage$MyOnClickListener.class)
    private Button loginButton;

    // Lets the separate click listener class reach the private login method.
    static void callLogin(LoginPage page, String username, String password) {
        page.login(username, password);
    }

    @ListenerDefs(a = {
            @SetListeners(a = R.id.btn_register, b = {View.OnClickListener.class}, c = LoginPage$MyOnClickListener.class),
            @SetListeners(a = R.id.tv_forward_login_help,b = View.OnClickListener.class,c = LoginPage$MyOnClickListener.class)
    })
    public LoginPage(PageActivity page) {
        super(page);
        setTitleText("登录");
    }

    /**
     * The checks run in this order and stop at the first failure with a toast. A password of 1 to
     * 3 characters passes the button check but is rejected here.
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
            // Only the hashed form goes into the request; the plain password is never put in
            // params.
            String pwd = HashUtil.hash(password);
            JSONObject params = new JSONObject();
            params.put("login_id", username);
            // login_type is 1 for any ID that is not a valid phone number and 2 for a phone
            // number.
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
}
