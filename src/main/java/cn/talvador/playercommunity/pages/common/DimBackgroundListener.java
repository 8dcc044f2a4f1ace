/*
 * Tints the share panel's whole background dark the moment an animation starts; the end and repeat
 * callbacks do nothing.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Color;
import android.view.animation.Animation;

class DimBackgroundListener
    implements Animation.AnimationListener
{

    final SharePanelPage page;

    DimBackgroundListener(SharePanelPage sharepanelpage)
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
        // The string is in ARGB form: alpha 0x66 over black, a partly transparent dark layer
        // behind the panel.
        page.wholePanel.setBackgroundColor(Color.parseColor("#66000000"));
    }
}
