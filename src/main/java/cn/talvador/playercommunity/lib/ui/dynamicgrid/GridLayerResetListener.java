/*
 * Returns the stored view to View.LAYER_TYPE_NONE when the animation ends, so the temporary layer
 * used while animating is not kept.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GridLayerResetListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;
    final View view;

    GridLayerResetListener(DynamicGridView grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
