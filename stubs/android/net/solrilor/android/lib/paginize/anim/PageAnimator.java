// Stand-in for the obfuscated page library's PageAnimator: a page's own push/pop animation.
package net.solrilor.android.lib.paginize.anim;

import net.solrilor.android.lib.paginize.Page;

public interface PageAnimator {
    enum AnimationDirection { FROM_LEFT, FROM_RIGHT }

    /** Push animation; true when the page started its own animation. */
    boolean a(Page oldPage, Page newPage, AnimationDirection direction);

    /** Pop animation; true when the page started its own animation. */
    boolean b(Page oldPage, Page newPage, AnimationDirection direction);

    /** Animation duration in ms. */
    int c();
}
