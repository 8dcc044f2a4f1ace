/*
 * Attaches a FadeOutScrollListener for the given text view to the page's message list, replacing
 * whatever scroll listener was set.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.widget.TextView;

class FadeScrollListenerSetupRunnable implements Runnable {
  
  final ChatPage page;
  /**
   * The view that the fade acts on.
   */
  final TextView textView;
  
  FadeScrollListenerSetupRunnable(ChatPage page, TextView textView) {
    this.page = page;
    this.textView = textView;
  }
  
  @Override
  public void run() {
    page.messageList.setOnScrollListener(new FadeOutScrollListener(this));
  }
}
