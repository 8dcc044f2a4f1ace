/*
 * Selects the first row of the message list, then has the page scroll to message 0.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

class ScrollToTopRunnable implements Runnable {
  
  final ChatPage page;
  
  ScrollToTopRunnable(ChatPage page) {
    this.page = page;
  }
  
  @Override
  public void run() {
    page.messageList.setSelection(0);
    page.scrollToMessage(0);
  }
}
