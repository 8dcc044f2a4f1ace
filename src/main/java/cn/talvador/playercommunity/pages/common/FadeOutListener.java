/*
 * Animation callbacks for SharePanelPage: the dim background goes as the fade begins, and the more
 * panel leaves the layout when it ends.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/**
 * Undoes DimBackgroundListener as the more panel fades out, and keeps the panel hidden after.
 */
class FadeOutListener implements Animation.AnimationListener {
    final SharePanelPage page;

    FadeOutListener(SharePanelPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        page.wholePanel.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A finished view animation leaves visibility as it was, so GONE is set here to keep the
        // panel hidden and out of layout.
        page.morePanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
