/*
 * LinearLayout whose height follows its measured width; the image grid uses it for the square
 * take-photo cell.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.widget.LinearLayout;

class SquareLinearLayout extends LinearLayout {
	final ImageGridAdapter adapter;

	SquareLinearLayout(ImageGridAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the width from the parent spec first so getMeasuredWidth below can return it; for
		// example, a 120 px column gives a 120 by 120 cell.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// Measure with the width for both dimensions so the cell stays square
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(childWidthSpec, childWidthSpec);
	}
}
