/*
 * Sets a view to GONE once the animation it listens to ends, so the faded view also stops taking
 * layout space. The view is taken from whichever of the two scroll listeners builds it.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the jump banner once its fade-out ends.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {
    final View view;

    FadeOutAnimationListener(FadeOutScrollListener listener) {
        this.view = listener.outer.textView;
    }

    FadeOutAnimationListener(ListScrollFadeListener listener) {
        this.view = listener.owner.view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
