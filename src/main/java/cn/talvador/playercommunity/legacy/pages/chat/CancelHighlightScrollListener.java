/*
 * Stops a running message highlight once the list scrolls away. HighlightMessageRunnable installs
 * it with the first visible row captured at start, and any scroll callback that reports a
 * different first row cancels the animator and removes this listener.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.animation.ValueAnimator;
import android.widget.AbsListView;

class CancelHighlightScrollListener implements AbsListView.OnScrollListener {
  
  final HighlightMessageRunnable outer;
  final int position;
  final ValueAnimator animator;
  
  CancelHighlightScrollListener(HighlightMessageRunnable outer, int position, ValueAnimator animator) {
    this.outer = outer;
    this.position = position;
    this.animator = animator;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
  }
  
  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int i2, int i3) {
    // The same first row means the list has not really moved, so the highlight keeps running.
    if (position == firstVisibleItem) {
      return;
    }
    // Cancelling triggers HighlightAnimatorListener, which puts back the normal background.
    animator.cancel();
    outer.page.messageList.setOnScrollListener(null);
  }
}
