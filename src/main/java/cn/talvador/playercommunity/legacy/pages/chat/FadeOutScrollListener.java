/*
 * Fades out a text view once the message list has scrolled far enough.
 * FadeScrollListenerSetupRunnable installs it, and the first useful callback records the starting
 * row. After a move of ten or more rows it detaches itself and runs a one-second alpha fade with
 * FadeOutAnimationListener.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

class FadeOutScrollListener implements AbsListView.OnScrollListener {
  
  final FadeScrollListenerSetupRunnable outer;
  
  /**
   * -1 marks that the starting row has not been recorded yet.
   */
  int firstVisibleIndex = -1;
  
  FadeOutScrollListener(FadeScrollListenerSetupRunnable outer) {
    this.outer = outer;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
  }
  
  @Override
  public void onScroll(AbsListView absListView, int position, int visibleCount, int totalCount) {
    // While there are no messages nothing is recorded, so the start row comes from the first
    // callback after messages exist.
    if (null == outer.page.messages || 0 == outer.page.messages.size()) {
      return;
    }
    if (-1 == firstVisibleIndex) {
      firstVisibleIndex = outer.page.messageList.getFirstVisiblePosition();
    }
    // Fade the hint out once the list has scrolled at least 10 items
    if (10 > Math.abs(firstVisibleIndex - position)) {
      return;
    }
    // Detaching first keeps later scroll callbacks from starting the fade again.
    outer.page.messageList.setOnScrollListener(null);
    Animation animation = new AlphaAnimation(1.0f, 0f);
    animation.setAnimationListener(new FadeOutAnimationListener(this));
    animation.setDuration(1000);
    outer.textView.startAnimation(animation);
  }
}
