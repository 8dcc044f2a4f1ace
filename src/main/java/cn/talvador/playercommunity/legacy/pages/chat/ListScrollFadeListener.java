/*
 * Watches message list scrolling. Once the first visible row is 10 or more rows from its position
 * at the first callback, it detaches itself and fades out the view held by
 * ScrollListenerSetupRunnable over 1000 ms, with FadeOutAnimationListener receiving the animation
 * events.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

class ListScrollFadeListener implements AbsListView.OnScrollListener {
    final ScrollListenerSetupRunnable owner;
    /**
     * Baseline row, -1 until the first onScroll that sees messages.
     */
    int firstVisibleItem;

    ListScrollFadeListener(ScrollListenerSetupRunnable owner) {
        this.owner = owner;
        firstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int visibleItemIndex, int visibleCount, int totalCount) {
        if (owner.page.messages == null || owner.page.messages.size() == 0) {
            return;
        }
        if (firstVisibleItem == -1) {
            firstVisibleItem = owner.page.messageList.getFirstVisiblePosition();
        }
        // For example, a baseline of 20 and a scroll to 10 gives a distance of 10, so the fade
        // starts; a scroll to 11 gives 9, so nothing happens.
        if ((Math.abs(firstVisibleItem - visibleItemIndex) >= 10)) {
            // Removed before animating so later scroll events cannot start the fade again.
            owner.page.messageList.setOnScrollListener(null);
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setAnimationListener(new FadeOutAnimationListener(this));
            anim.setDuration(1000);
            owner.view.startAnimation(anim);
        }
    }
}
