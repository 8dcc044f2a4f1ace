/*
 * Moves the message list selection to the position equal to its item count, which is one past the
 * last index.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

class ScrollToBottomRunnable implements Runnable {
  
  final ChatPage page;
  
  ScrollToBottomRunnable(ChatPage page) {
    this.page = page;
  }
  
  @Override
  public void run() {
    page.messageList.setSelection(page.messageList.getCount());
  }
}
