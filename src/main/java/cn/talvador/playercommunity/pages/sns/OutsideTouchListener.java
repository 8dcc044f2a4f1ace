package cn.talvador.playercommunity.pages.sns;

import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.R;

/**
 * A touch on any view other than the option menu pops the menu page. Every touch is consumed.
 */
class OutsideTouchListener   implements View.OnTouchListener {
    final SnsOthersStatusCommentOrThumbUpPage page;

    OutsideTouchListener(SnsOthersStatusCommentOrThumbUpPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.layout_option_menu) {
            this.page.v().b(false);
        }

        return true;
    }
}
