/*
 * Attached to both the alert's outer view and its body. A touch on any view but
 * layout_question_alert calls a_(false) when touchOutsideDismiss is set, and every touch is
 * consumed.
 */
package cn.talvador.playercommunity.common.page;

import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.R;

class DismissTouchListener implements View.OnTouchListener {
    final QuestionAlertPage page;

    DismissTouchListener(QuestionAlertPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() != R.id.layout_question_alert) {
            if(page.touchOutsideDismiss) {
                page.a_(false);
            }
        }
        return true;
    }
}
