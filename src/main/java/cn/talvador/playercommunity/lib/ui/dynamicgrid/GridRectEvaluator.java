/*
 * Animates a Rect by interpolating each edge on its own, producing a new Rect for every frame.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class GridRectEvaluator implements TypeEvaluator<Rect> {
    final DynamicGridView grid;

    GridRectEvaluator(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public Rect evaluate(float fraction,
			Rect startValue,
			Rect endValue) {
    	return interpolateRect(fraction, startValue, endValue);
    }
    
    /**
     * A new Rect is built on every call, so the start and end values are never modified.
     */
    public Rect interpolateRect(float fraction, Rect startValue, Rect endValue) {
    	return new Rect(
    		interpolateInt(startValue.left, endValue.left, fraction),
    		interpolateInt(startValue.top, endValue.top, fraction),
    		interpolateInt(startValue.right, endValue.right, fraction),
    		interpolateInt(startValue.bottom, endValue.bottom, fraction)
    	);
    }
    
    /**
     * Linear step: start 20, end 100, fraction 0.5 gives 20 + 80 × 0.5 = 60. The cast truncates
     * toward zero, so −2.5 becomes −2.
     */
    public int interpolateInt(int startValue, int endValue, float fraction) {
    	final int diff = endValue - startValue;
    	return (int) (startValue + (diff * fraction));
    }
}
