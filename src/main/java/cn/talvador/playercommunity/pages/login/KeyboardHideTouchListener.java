/*
 * Touch listener for RegisterPage that hides the soft keyboard, using the account field's window
 * token, on any touch. It returns false so the touched view still handles the event.
 */
package cn.talvador.playercommunity.pages.login;

import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

class KeyboardHideTouchListener implements View.OnTouchListener {
    final RegisterPage page;

    KeyboardHideTouchListener(RegisterPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(page.y(), page.accountEdit.getWindowToken());
        return false;
    }
}
