// Stand-in for the obfuscated page library's Page: a screen pushed on the activity's page stack.
package net.solrilor.android.lib.paginize;

import net.solrilor.android.lib.paginize.anim.PageAnimator;

public abstract class Page extends ViewWrapper implements PageAnimator {
    public enum TYPE { TYPE_NORMAL, TYPE_DIALOG }

    TYPE type = TYPE.TYPE_NORMAL;
    Object returnData;

    public Page(PageActivity activity) {
        super(activity);
    }

    /** Shows (pushes) this page with an argument for its d/a hooks. */
    public void a(Object arg, boolean animated) {
        o_2.a().a(this, arg, animated, AnimationDirection.FROM_RIGHT);
    }

    /** Shows this page with no argument, not animated. */
    public void w() {
        a((Object) null, false);
    }

    /** Hides (pops) this page and the pages above it. */
    public void a_(boolean animated) {
        o_2.a().hide(this, animated);
    }

    public PageManager v() {
        return o_2.a();
    }

    /** TYPE_DIALOG pages float over the page below, which stays visible. */
    public void a(TYPE type) {
        this.type = type;
    }

    /** Sets the data handed to the page below (its c/b hooks) when this page is popped. */
    public void e(Object data) {
        returnData = data;
    }

    /** Whether the page is kept across an activity restart (saved with a(Bundle), restored with b(Bundle)). */
    public boolean c_() {
        return true;
    }

    @Override
    public boolean a(Page oldPage, Page newPage, AnimationDirection direction) {
        return false;
    }

    @Override
    public boolean b(Page oldPage, Page newPage, AnimationDirection direction) {
        return false;
    }

    @Override
    public int c() {
        return 300;
    }
}
