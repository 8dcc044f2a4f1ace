/*
 * Static helper that hands a page to the given PageManager's a method, passing null as the second
 * argument and always using AnimationDirection.FROM_RIGHT with the caller's animation flag.
 */
package cn.talvador.playercommunity.common.util;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageManager;
import net.solrilor.android.lib.paginize.anim.PageAnimator.AnimationDirection;

public class PageNavigator {

    /** Pushes the page on top of the given page stack, as page.a(null, animated) does on its own. */
    public static void open(PageManager manager, Page page, boolean animated) {
        manager.a(page, null, animated, AnimationDirection.FROM_RIGHT);
    }
}
