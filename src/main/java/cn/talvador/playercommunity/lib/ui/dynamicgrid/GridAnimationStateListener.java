package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * This listener sets the state of the enclosing dynamic grid once the animation has started,
 * and unsets once it's ended.
 */
class GridAnimationStateListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;

    GridAnimationStateListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // v stays true until onAnimationEnd. That is also reached after a cancel, so the flag is
        // cleared then too.
        grid.v = true;
        grid.h();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.v = false;
        grid.h();
    }
}
