/*
 * Hides the soft keyboard when the registration page's view is touched, using the nickname field's
 * window token.
 */
package cn.talvador.playercommunity.pages.login;

import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final RegisterInfoPage page;

    HideKeyboardTouchListener(RegisterInfoPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(page.y(), page.nicknameEdit.getWindowToken());
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
