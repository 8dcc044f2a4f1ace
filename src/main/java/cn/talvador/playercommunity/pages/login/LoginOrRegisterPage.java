/*
 * Shows the stored account's nickname and avatar and offers three ways back in: an SMS login
 * confirmed in a dialog, password login through LoginPage, or a menu of registration methods. The
 * account is read once from the application in the constructor and kept in account. The click
 * listener reads the phone number from there. One listener class handles all three buttons and
 * branches on the view id.
 */
package cn.talvador.playercommunity.pages.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

/**
 * For a stored user who logged out: SMS login with the account's phone number, password login,
 * or a new registration.
 */
@InsertPageLayout(a = R.layout.talvador_page_login_or_register, b = R.id.container)
public class LoginOrRegisterPage extends CommonPage {
    /**
     * The user the application holds at construction time. Both the header and the SMS
     * confirmation use it.
     */
    final UserInfo account;

    @InjectView(a = R.id.iv_user_avatar)
    private ImageView avatarView;

    @InjectView(a = R.id.tv_nickname)
    private TextView nicknameView;

    @InjectView(a = R.id.btn_phone_login, b = View.OnClickListener.class, c = MyOnClickListener.class)
    private Button phoneLoginButton;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.btn_password_login, b = View.OnClickListener.class, c = MyOnClickListener.class),
            @SetListeners(a = R.id.btn_register, b = View.OnClickListener.class, c = MyOnClickListener.class)
    })
    public LoginOrRegisterPage(PageActivity pageActivity) {
        super(pageActivity);
        setTitleText("登录");
        account = TalvadorApplication.getInstance().getUserInfo();
        nicknameView.setText(account.nickname);
        AppHelper.loadBigImage(avatarView, account.avatarUrl, R.drawable.user_default_avatar);
        // SMS login needs the phone number the account was registered with.
        if (TextUtils.isEmpty(account.phoneNo)) {
            phoneLoginButton.setVisibility(View.GONE);
        }
    }

    @ListenerMarker
    static class MyOnClickListener implements View.OnClickListener {
        final LoginOrRegisterPage page;

        MyOnClickListener(LoginOrRegisterPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_phone_login:
                    // The dialog names the number the code will go to, and only a confirm passes
                    // control to PhoneLoginConfirmListener. This case runs only when phoneNo is
                    // non-empty, because the button is hidden otherwise.
                    QuestionAlertPage questionAlertPage = new QuestionAlertPage(page.y());
                    questionAlertPage.setTitle("提示");
                    questionAlertPage.setContent("用短信登录" + page.account.phoneNo);
                    questionAlertPage.setCancelText("取消");
                    questionAlertPage.setConfirmText("确定");
                    questionAlertPage.setButtonClickListener(new PhoneLoginConfirmListener(this));
                    questionAlertPage.w();
                    break;
                case R.id.btn_password_login:
                    // Password login is handed to a new LoginPage; this page does not handle
                    // credentials itself.
                    new LoginPage(page.y()).a(null, true);
                    break;
                case R.id.btn_register:
                    // Offers two registration choices. The second addItem flag is true only on the
                    // last item, the same pattern BindGameRolePage uses.
                    // LoginOrRegisterMenuListener handles the choice.
                    new OptionMenuPage(page.y())
                            .setTitle("请选择注册方式")
                            .addItem("手机号注册", false)
                            .addItem("游易号注册", true)
                            .setOnItemClickListener(new LoginOrRegisterMenuListener(this))
                            .w();
                    break;
            }
        }
    }
}
