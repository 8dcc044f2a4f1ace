/*
 * Reacts only to an animation's end: it calls into the held page, then enables the held view. The
 * start and repeat callbacks are left empty. Both references are fixed when the listener is built.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, closes the page and re-enables the view.
 */
class AnimationEndEnableListener
  implements Animation.AnimationListener
{
  final CommentOrThumbUpPage page;
  final View view;

  AnimationEndEnableListener(CommentOrThumbUpPage commentPage, View thumbUpView)
  {
    this.page = commentPage;
    this.view = thumbUpView;
  }

  public void onAnimationStart(Animation animation)
  {
  }
  public void onAnimationEnd(Animation animation) {
    this.page.v().b(false);
    this.view.setEnabled(true);
  }
  public void onAnimationRepeat(Animation animation) {
  }
}
