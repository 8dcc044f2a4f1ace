/*
 * Shows the share panel's items on the first pre-draw pass, so they are placed once the layout is
 * measured.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.ViewTreeObserver;

class SharePanelPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{

    final SharePanelPage page;

    SharePanelPreDrawListener(SharePanelPage sharepanelpage)
    {
        page = sharepanelpage;
    }

    @Override
    public boolean onPreDraw()
    {
        // itemsChanged is set after showItems returns, so later passes skip the call.
        if (!page.itemsChanged)
        {
            page.showItems();
            page.itemsChanged = true;
        }
        // Returning true lets the frame draw.
        return true;
    }
}
