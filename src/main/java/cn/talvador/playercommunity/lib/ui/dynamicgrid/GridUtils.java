/*
 * Static helpers for reordering a list and measuring half a view's size.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.view.View;

import java.util.List;

public class GridUtils {

	/**
	 * Remove comes before add, so later indices shift first; moving 0 to 2 in [a, b, c] gives [b,
	 * c, a].
	 */
	public static void moveListItem(List items, int oldPosition, int newPosition) {
        Object item = items.remove(oldPosition);
        items.add(newPosition, item);
    }

    /**
     * The integer division happens before the float conversion, so a width of 5 gives 2.0, not
     * 2.5.
     */
    public static float getHalfWidth(View view) {
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }


}
