/*
 * On any touch, calls the sign-in tips page's a_ with false and returns true, which consumes the
 * event so no later handler receives it.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.MotionEvent;
import android.view.View;

class DialogDismissListener implements View.OnTouchListener {

    final SignInTipsPage page;

    DialogDismissListener(SignInTipsPage signintipspage) {
        page = signintipspage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        page.a_(false);
        return true;
    }
}
