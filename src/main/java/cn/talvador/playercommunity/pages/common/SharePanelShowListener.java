package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.view.animation.Animation;

class SharePanelShowListener
    implements Animation.AnimationListener
{

    final SharePanelPage page;

    SharePanelShowListener(SharePanelPage sharepanelpage)
    {
        page = sharepanelpage;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The panel becomes visible as the animation starts, so the slide-in shows from its first
        // frame.
        page.panel.setVisibility(View.VISIBLE);
    }
}
