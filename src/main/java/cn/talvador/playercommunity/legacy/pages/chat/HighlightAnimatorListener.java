/*
 * Restores a highlighted row's background color when the highlight animator ends or is cancelled;
 * start and repeat events are ignored.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.animation.Animator;
import android.view.View;

class HighlightAnimatorListener implements Animator.AnimatorListener {
  
  final HighlightMessageRunnable outer;
  final View view;
  /**
   * The color to restore, which HighlightMessageRunnable reads from the background color resource.
   */
  final int color;
  
  HighlightAnimatorListener(HighlightMessageRunnable outer, View view, int color) {
    this.outer = outer;
    this.view = view;
    this.color = color;
  }
  
  @Override
  public void onAnimationStart(Animator animator) {
  }
  
  @Override
  public void onAnimationRepeat(Animator animator) {
  }
  
  @Override
  public void onAnimationEnd(Animator animator) {
    // With HighlightMessageRunnable's settings this runs after the last reverse pass, when the
    // alpha is back at 0, so the row settles on the plain color.
    view.setBackgroundColor(color);
  }
  
  @Override
  public void onAnimationCancel(Animator animator) {
    // A cancel comes from CancelHighlightScrollListener when the list scrolls.
    if (null == view) {
      return;
    }
    view.setBackgroundColor(color);
  }
}
