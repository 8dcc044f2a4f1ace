/*
 * Base for one row of a conversation list: it keeps the host, its MessageType and the view it was
 * last bound to, while subclasses build and fill that view. Unless a subclass overrides them, an
 * item has no message, time 0 and no links.
 */
package cn.talvador.playercommunity.im.item;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;

import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import net.solrilor.android.lib.paginize.PageActivity;

public abstract class ConversationItem {
  private MessageType adapter;
  private ConversationHost host;
  /**
   * Set by ConversationAdapter.getView on every bind, so it follows view recycling and holds the
   * latest row view.
   */
  private View view;

  public ConversationItem(ConversationHost host, MessageType adapter) {
    this.host = host;
    this.adapter = adapter;
  }

  public abstract View createView();

  public abstract void bindViewHolder(ViewHolder viewHolder);

  public void bindPosition(ViewHolder viewHolder, int position) {

  }

  public ChatMessage getMessage() {
    return null;
  }

  public long getTime() {
    return 0;
  }

  public boolean isLinkable() {
    return false;
  }

  public void setView(View view) {
    this.view = view;
  }

  public View getView() {
    return view;
  }

  public Context getContext() {
    return host.getContext();
  }

  public MessageType getAdapter() {
    return adapter;
  }

  public ConversationHost getHost() {
    return host;
  }

  protected LayoutInflater getInflater() {
    // Requires the host's context to be an Activity.
    return ((Activity) getContext()).getLayoutInflater();
  }

  /**
   * 获取内容中的网址并转成可点击
   */
  protected static boolean linkifyUrls(PageActivity activity, Spannable spannable) {
    boolean update = false;
    URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
    if (spans != null && spans.length > 0) {
      for (URLSpan span : spans) {
        update = true;
        // Each URLSpan gets a ClickSpan over the same range and the URLSpan is left in place. The
        // result is true when at least one span was found, which tells callers to set the text
        // again.
        spannable.setSpan(new ClickSpan(span.getURL(), new LinkClickListener(activity)),
                spannable.getSpanStart(span),
                spannable.getSpanEnd(span),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      }
    }
    return update;
  }
}
