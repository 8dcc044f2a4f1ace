/*
 * Backs a chat list in which each ConversationItem builds and binds its own row, while the adapter
 * stores the items and reports their view types. addItem puts a TimestampItem header before the
 * first message, and before any message that comes more than 60001 ms after the previous item,
 * unless that item is already a timestamp. getView reuses a recycled view when one is given and
 * reads the holder from its tag. It then has the item bind the position first and the content
 * second.
 */
package cn.talvador.playercommunity.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.MessageType;
import cn.talvador.playercommunity.im.item.TimestampItem;
import cn.talvador.playercommunity.im.item.ViewHolder;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
  private ConversationHost host;
  /**
   * Raw list whose entries are cast to ConversationItem everywhere, so only such items may be put
   * in it.
   */
  private List items;
  private static final int viewTypeCount = MessageType.values().length;

  public ConversationAdapter(ConversationHost host) {
    this.items = new ArrayList();
    this.host = host;
  }

  public void addItem(ConversationItem item, boolean shouldFireNotify) {
    if (item.getAdapter() != MessageType.TIMESTAMP_MESSAGE) {
      if (items.size() == 0) {
        items.add(new TimestampItem(host, ZodiacDateUtil.getDayAndTimeLabel(item.getTime())));
      } else {
        ConversationItem last = (ConversationItem) items.get(items.size() - 1);
        if (last.getAdapter() != MessageType.TIMESTAMP_MESSAGE) {
          // interval in millis between two chat messages
          if (item.getTime() - last.getTime() > 60001L) {
            items.add(new TimestampItem(host, ZodiacDateUtil.getDayAndTimeLabel(item.getTime())));
          }
        }
      }
    }

    items.add(item);

    if (shouldFireNotify) {
      notifyDataSetChanged();
    }
  }

  /**
   * 更新全部消息项
   */
  public void setItems(List items) {
    // Uses the caller's list as given, with no timestamp headers inserted.
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * 获取所有消息项
   * @return 全部消息项。
   */
  public List getItems() {
    return this.items;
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
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return ((ConversationItem) items.get(position)).getAdapter().ordinal();
  }

  @Override
  public int getViewTypeCount() {
    return viewTypeCount;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ConversationItem item = (ConversationItem) items.get(position);
    View view = convertView;
    if (view == null) {
      view = item.createView();
    }

    // The tag is the holder set by the item's createView, so a reused view must come from an item
    // of the same MessageType, which getItemViewType ensures.
    ViewHolder viewHolder = (ViewHolder) (view.getTag());

    item.setView(view);
    item.bindPosition(viewHolder, position);
    item.bindViewHolder(viewHolder);
    return view;
  }
}
