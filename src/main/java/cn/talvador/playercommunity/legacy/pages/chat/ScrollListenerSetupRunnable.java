/*
 * Replaces the message list's scroll listener with a ListScrollFadeListener built around this
 * runnable, which gives it the page and the stored view.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

class ScrollListenerSetupRunnable implements Runnable {
  
  final ChatPage page;
  final View view;
  
  ScrollListenerSetupRunnable(ChatPage page, View view) {
    this.page = page;
    this.view = view;
  }
  
  @Override
  public void run() {
    page.messageList.setOnScrollListener(new ListScrollFadeListener(this));
  }
}
