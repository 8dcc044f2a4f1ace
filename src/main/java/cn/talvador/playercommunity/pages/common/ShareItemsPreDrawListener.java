/*
 * Fills the share panel's more section the first time the view tree is about to draw. It copies
 * every share icon except the more entry, with its label, into new arrays, then lays them out in
 * page.morePanel. The moreInflated flag on the page makes this run only once.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.ViewTreeObserver;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

class ShareItemsPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{

    final SharePanelPage page;

    ShareItemsPreDrawListener(SharePanelPage sharepanelpage)
    {
        page = sharepanelpage;
    }

    @Override
    public boolean onPreDraw()
    {
        // The flag is set before any work, so a later draw never lays out the items a second time,
        // even when the early return below is taken.
        if (!page.moreInflated)
        {
            page.moreInflated = true;
            // With no icons, or with only the more icon, there is nothing to place, so the more
            // panel is left empty.
            if (SharePanelPage.shareIconIds.length == 0 || SharePanelPage.shareIconIds.length == 1 && SharePanelPage.shareIconIds[0] == R.drawable.btn_share_more_selector)
            {
                return true;
            }
            // every item except the "more" entry goes into the more panel
            int[] icons = new int[SharePanelPage.shareIconIds.length - 1];
            String[] labels;
            // Without labels the array stays null and the items are laid out with icons only.
            if (SharePanelPage.shareLabels == null || SharePanelPage.shareLabels.length == 0)
            {
                labels = null;
            } else
            {
                labels = new String[SharePanelPage.shareIconIds.length - 1];
            }
            int count = 0;
            int moreIndex = -1;
            // Example: icons [A, more, B, C] give icons [A, B, C], labels taken from positions 0,
            // 2 and 3, and moreIndex 1.
            for (int i = 0; i < SharePanelPage.shareIconIds.length; i++)
            {
                if (SharePanelPage.shareIconIds[i] != R.drawable.btn_share_more_selector)
                {
                    icons[count] = SharePanelPage.shareIconIds[i];
                    try
                    {
                        // When labels is null this assignment throws; the catch logs it and the
                        // loop goes on, so icon copying is not interrupted.
                        labels[count] = SharePanelPage.shareLabels[i];
                    }
                    catch (Exception exception)
                    {
                        Logger.error(exception.toString());
                    }
                    count++;
                } else
                {
                    moreIndex = i;
                }
            }
            // A missing more entry is only logged; the copied items are still laid out.
            if (moreIndex == -1)
            {
                Logger.warn((new StringBuilder()).append("DEFAULT_SHARE_ITEMS does not contain ").append("SHARE_MORE_ITEM_ID").toString());
            }
            page.layoutItems(page.morePanel, 4, icons, labels);
        }
        // Returning true lets the current frame draw as normal.
        return true;
    }
}
