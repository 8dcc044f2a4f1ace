/*
 * Contract for grids whose items can be dragged into new positions.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

public interface DragReorderable {

    void moveItem(int oldPosition, int newPosition);
    boolean isItemDraggable(int position);
    int getColumnCount();
}
