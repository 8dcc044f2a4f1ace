/*
 * Base for list adapters that keeps a context, a raw item List and a LayoutInflater built from
 * that context, so subclasses only supply getView; row count and item lookup read the list, and
 * row ids are list positions.
 */
package cn.talvador.playercommunity.lib.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表数据适配器的基类
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public Context context;//上下文

    protected List items;//列表数据源

    protected LayoutInflater inflater;//布局解释器

    public BaseListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        // A null list gives null; otherwise the index must be within the list or List.get throws.
        return items == null ? null : items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the row and not the item when the list changes.
        return i;
    }
}
