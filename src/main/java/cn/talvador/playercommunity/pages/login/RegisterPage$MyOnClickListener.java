package cn.talvador.playercommunity.pages.login;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

/**
 * Handles the check, visibility and register clicks of RegisterPage.
 */
@ListenerMarker
class RegisterPage$MyOnClickListener implements View.OnClickListener {

    final RegisterPage page;

    private RegisterPage$MyOnClickListener(RegisterPage page) {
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
                // Only the register click hides the keyboard, using the account field's window
                // token.
                KeyboardUtils.hideKeyboard(page.y(), page.accountEdit.getWindowToken());
                page.submitRegistration();
                break;
        }
    }

}
