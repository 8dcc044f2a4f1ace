/*
 * Keeps grid items in an ArrayList and pairs each list change with a registration call on the base
 * adapter. Add and insert register the item before storing it, remove unregisters it, and clear
 * drops all registrations, so the registered set follows the list. Drag reordering goes through
 * moveItem, which reuses GridUtils.moveListItem.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that keeps its items in a list and lets the dynamic grid reorder them. Subclasses
 * must provide a view for each item.
 */
public abstract class DynamicGridAdapter extends DynamicBaseAdapter{
    private ArrayList items = new ArrayList();
    private Context context;
    private int columnCount;

    public DynamicGridAdapter(Context context, List items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        addItems(items);
    }

    /**
     * Registers before appending and does not notify: the constructor needs no notify, and
     * replaceItems notifies itself.
     */
    private void addItems(List items) {
        registerItems(items);
        this.items.addAll(items);
    }

    /**
     * Views get notified twice here: once inside clearItems and once after the new items are
     * added.
     */
    public void replaceItems(List newItems) {
        clearItems();
        addItems(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearRegisteredItems();
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        registerItem(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, Object item) {
        registerItem(item);
        items.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * List.remove drops only the first equal element, and unregisterItem still runs when the item
     * was not in the list.
     */
    public void removeItem(Object item) {
        items.remove(item);
        unregisterItem(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // A target at or past the end is ignored; with 5 items, a move to 5 does nothing.
        // oldPosition is not checked here.
        if (newPosition < getCount()) {
            GridUtils.moveListItem(items, oldPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isItemDraggable(int position) {
        return true;
    }

    /**
     * Returns the live backing list, so changes made through it skip registration and
     * notification.
     */
    public List getItems() {
        return items;
    }

    protected Context getContext() {
        return context;
    }
}
