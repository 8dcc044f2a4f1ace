/*
 * Briefly highlights the message at a list position. It picks the row, skipping a timestamp, and
 * starts a ValueAnimator. HighlightColorUpdateListener paints its frames,
 * HighlightAnimatorListener restores the background on end or cancel, and
 * CancelHighlightScrollListener cancels it when the list scrolls.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.TimestampItem;

class HighlightMessageRunnable implements Runnable {
  
  final ChatPage page;
  final int position;
  
  HighlightMessageRunnable(ChatPage page, int position) {
    this.page = page;
    this.position = position;
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  @Override
  public void run() {
    int target = position;
    // Skip a timestamp row and highlight the message below it
    if (page.messages.get(target) instanceof TimestampItem) {
      // A timestamp in the last row has nothing below it, so that row itself stays the target.
      if (target + 1 < page.messages.size()) {
        target += 1;
      }
    }
    final View v = ((ConversationItem) page.messages.get(target)).getView();
    final int white = page.y().getResources().getColor(R.color.background);
    // 1000 ms per pass with 3 repeats in REVERSE mode gives four passes (up, down, up, down),
    // about four seconds, ending at alpha 0.
    final ValueAnimator animator = ValueAnimator.ofInt(0, 255);
    animator.addUpdateListener(new HighlightColorUpdateListener(this, v, animator));
    animator.addListener(new HighlightAnimatorListener(this, v, white));
    animator.setDuration(1000);
    animator.setRepeatCount(3);
    animator.setRepeatMode(ValueAnimator.REVERSE);
    animator.start();
    // The first visible row at this moment is the reference that the scroll listener compares
    // against.
    final int index = page.messageList.getFirstVisiblePosition();
    page.messageList.setOnScrollListener(new CancelHighlightScrollListener(this, index, animator));
  }
}
