/*
 * Consumes every touch on the views it is attached to. For any view other than the option-menu
 * layout, it calls page.v().b(false).
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.R;

class OptionMenuTouchListener implements View.OnTouchListener {
    final CommentOrThumbUpPage page;

    OptionMenuTouchListener(CommentOrThumbUpPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // a touch outside the option menu hides it
        if (v.getId() != R.id.layout_option_menu) {
            page.v().b(false);
        }
        // Returning true consumes every touch, including touches on the menu layout itself, so
        // those views get no further touch handling from this event.
        return true;
    }
}
