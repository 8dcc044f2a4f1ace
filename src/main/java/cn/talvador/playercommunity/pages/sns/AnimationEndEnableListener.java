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

  AnimationEndEnableListener(CommentOrThumbUpPage paramCommentOrThumbUpPage, View paramView)
  {
    this.page = paramCommentOrThumbUpPage;
    this.view = paramView;
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
  public void onAnimationEnd(Animation paramAnimation) {
    this.page.v().b(false);
    this.view.setEnabled(true);
  }
  public void onAnimationRepeat(Animation paramAnimation) {
  }
}
