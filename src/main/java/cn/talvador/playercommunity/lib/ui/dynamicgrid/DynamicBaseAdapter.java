/*
 * Keeps a map from each item to an int from an ever-growing counter; getItemId looks up the item
 * the subclass returns for a position. Subclasses register items as they add them and unregister
 * or clear them as they remove them.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Gives each registered item a stable id, so the grid can follow a dragged item while the items
 * move.
 */
public abstract class DynamicBaseAdapter extends BaseAdapter implements DragReorderable {

    private final HashMap<Object, Integer> ids = new HashMap<Object, Integer>();
    private int nextId;

    protected void registerItems(List items) {
        for (Object item : items) {
            registerItem(item);
        }
    }

    protected void registerItem(Object item) {
        // Items that are equal by equals share one key. Registering an item again gives it a new
        // id: after ids 0 and 1, a re-registered first item gets 2.
        ids.put(item, nextId++);
    }

    protected void unregisterItem(Object item) {
        ids.remove(item);
    }

    protected void clearRegisteredItems() {
        ids.clear();
    }

    @Override
    public long getItemId(int position) {
        Integer id = ids.get(getItem(position));
        // -1 for an item that was never registered or has been removed.
        return id == null ? -1 : id;
    }

    @Override
    public boolean hasStableIds() {
        // True because ids follow items, not positions.
        return true;
    }
}
