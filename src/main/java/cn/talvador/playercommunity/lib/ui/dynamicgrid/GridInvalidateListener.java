/*
 * Lets a ValueAnimator pace repaints of one DynamicGridView without reading the animated value
 * itself.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.ValueAnimator;

class GridInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    final DynamicGridView grid;

    GridInvalidateListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Redraw the grid on every animation frame.
        grid.invalidate();
    }
}
