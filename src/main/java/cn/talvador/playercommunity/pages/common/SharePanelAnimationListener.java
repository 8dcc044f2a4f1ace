/*
 * Handles the share panel's transition animation according to the page's current mode, choosing
 * whether slideOutAnimation keeps its final frame and, when the more panel is wanted, swapping the
 * panel for it once the animation ends.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.view.animation.Animation;

class SharePanelAnimationListener
    implements Animation.AnimationListener
{

    final SharePanelPage page;

    SharePanelAnimationListener(SharePanelPage sharepanelpage)
    {
        page = sharepanelpage;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Only in more-panel mode is the main panel hidden and the more panel shown; in
        // share-panel mode nothing happens here.
        if (page.mode != SharePanelMode.MODE_SHARE_PANEL && page.mode == SharePanelMode.MODE_SHARE_MORE_PANEL)
        {
            page.panel.setVisibility(View.GONE);
            page.showMorePanel();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // In share-panel mode the slide-out keeps its last frame so the panel stays out of view;
        // in more-panel mode it does not, since the panel is hidden at the end anyway.
        if (page.mode == SharePanelMode.MODE_SHARE_PANEL)
        {
            page.slideOutAnimation.setFillAfter(true);
        } else
        if (page.mode == SharePanelMode.MODE_SHARE_MORE_PANEL)
        {
            page.slideOutAnimation.setFillAfter(false);
        }
    }
}
