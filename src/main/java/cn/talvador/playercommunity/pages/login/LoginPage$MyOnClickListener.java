package cn.talvador.playercommunity.pages.login;

import android.text.TextUtils;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

/**
 * One instance handles the login, register and help clicks, branching on the view ID.
 */
@ListenerMarker
class LoginPage$MyOnClickListener implements View.OnClickListener {

    final LoginPage page;

    private LoginPage$MyOnClickListener(LoginPage page) {
        this.page=page;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the branch, even when the click then stops
        // at a validation toast.
        KeyboardUtils.hideKeyboardFromView(page.loginIdEdit);
        switch (v.getId()) {
            case R.id.btn_login:
                String loginID = page.loginIdEdit.getText().toString();
                String loginPassword = page.passwordEdit.getText().toString();
                LoginPage.callLogin(page, loginID, loginPassword);
                break;

            case R.id.tv_forward_login_help:

                // The help link reads the ID field as a phone number. Blank or non-phone input
                // stops here with a toast, and no dialog opens.
                final String gameId = page.loginIdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(gameId)) {
                    ToastUtil.show("请先填写手机号码");
                    return;
                } else if (!DeviceInfo.isValidPhoneNumber(gameId)) {
                    ToastUtil.show("手机号码不正确");
                    return;
                }

                QuestionAlertPage questionAlertPage = new QuestionAlertPage(page.y());
                questionAlertPage.setTitle("提示");
                questionAlertPage.setContent("用短信登录" + gameId);
                questionAlertPage.setCancelText("取消");
                questionAlertPage.setConfirmText("确定");
                // The confirm dialog can only be closed with its buttons.
                questionAlertPage.setTouchOutsideDismiss(false);
                questionAlertPage.setButtonClickListener(new GameIdLoginConfirmListener(this));
                questionAlertPage.w();
                break;

            case R.id.btn_register:
                // When biz_server_host starts with this private-network prefix, a choice of phone
                // or ID registration is offered. Any other host logs the step and opens
                // registration mode 2 directly.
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
