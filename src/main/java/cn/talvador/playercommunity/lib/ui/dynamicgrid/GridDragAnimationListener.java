/*
 * Tracks a drag animation on the grid. At start it sets the grid's u flag to true and calls h. At
 * end it clears u, calls h, and then passes the stored view to g.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GridDragAnimationListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;
	final View view;

    GridDragAnimationListener(DynamicGridView grid, View view) {
        this.grid = grid;
        this.view = view;
    }


    @Override
    public void onAnimationStart(Animator animation) {
		grid.u = true;
		grid.h();
	}
	
	
	@Override
	public void onAnimationEnd(Animator animation) {
		grid.u = false;
		grid.h();
		grid.g(view);
	}
}
