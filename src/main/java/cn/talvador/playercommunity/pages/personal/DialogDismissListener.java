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
        // Every touch pops this top dialog and is consumed, so nothing underneath receives it.
        page.v().b(false);
        return true;
    }
}
