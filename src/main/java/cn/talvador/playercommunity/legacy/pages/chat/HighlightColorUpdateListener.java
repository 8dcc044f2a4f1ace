/*
 * Paints each animation frame onto the highlighted row: the animator's current int, from 0 to 255,
 * becomes the alpha of a fixed RGB color set as the row background.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class HighlightColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  
  final HighlightMessageRunnable outer;
  final View view;
  final ValueAnimator animator;
  
  HighlightColorUpdateListener(HighlightMessageRunnable outer, View view, ValueAnimator animator) {
    this.outer = outer;
    this.view = view;
    this.animator = animator;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    if (null == view) {
      return;
    }
    // The value is read from the stored animator, which is the one this listener is added to. For
    // example, 128 gives about half opacity.
    int color = Color.argb((int) animator.getAnimatedValue(), 0xFF, 0xFD, 0xEC);
    view.setBackgroundColor(color);
  }
}
