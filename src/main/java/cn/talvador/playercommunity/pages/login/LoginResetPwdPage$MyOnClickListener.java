package cn.talvador.playercommunity.pages.login;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

/**
 * Handles the visibility checkbox and the done button of LoginResetPwdPage.
 */
@ListenerMarker
class LoginResetPwdPage$MyOnClickListener implements View.OnClickListener {

    final LoginResetPwdPage page;

    private LoginResetPwdPage$MyOnClickListener(LoginResetPwdPage page) {
        this.page=page;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_psw_visibility:
                page.updatePasswordVisibility();
                break;

            case R.id.btn_done:
                // Only the done click hides the keyboard. Toggling visibility leaves it open.
                KeyboardUtils.hideKeyboardFromView(page.passwordEdit);
                page.submitNewPassword();
                break;
        }
    }

}
