/*
 * When a thumb-up animation ends, it calls page.v().b(false) and re-enables the view it was given.
 * The start and repeat callbacks do nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.animation.Animation;

class ThumbUpAnimationEndListener implements Animation.AnimationListener {
    final SnsOthersStatusCommentOrThumbUpPage page;
    final View view;

    ThumbUpAnimationEndListener(SnsOthersStatusCommentOrThumbUpPage page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.v().b(false);
        view.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
