// Stand-in for the obfuscated page library's page manager: the activity's stack of pages.
package net.solrilor.android.lib.paginize;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.anim.PageAnimator.AnimationDirection;

public class PageManager {
    private final ViewGroup container;
    private final List<Page> pages = new ArrayList<Page>();

    PageManager(ViewGroup container) {
        this.container = container;
    }

    /** Pushes a page: d(arg), its view on top, then a(arg). */
    public void a(Page page, Object arg, boolean animated, AnimationDirection direction) {
        Page old = f();
        page.d(arg);
        container.addView(page.z());
        pages.add(page);
        if (old != null) {
            old.n();
        }
        if (animated) {
            page.a(old, page, direction);
        }
        updateVisibility();
        page.a(arg);
    }

    /** Pushes several pages; the last one ends on top. */
    public void a(Page[] newPages) {
        a(newPages, null, false);
    }

    public void a(Page[] newPages, Object arg, boolean animated) {
        for (int i = 0; i < newPages.length; i++) {
            a(newPages[i], arg, animated && i == newPages.length - 1, AnimationDirection.FROM_RIGHT);
        }
    }

    /** The top page, or null. */
    public Page f() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public int g() {
        return pages.size();
    }

    /** Pops the top page. */
    public void b(boolean animated) {
        a(1, animated, AnimationDirection.FROM_LEFT);
    }

    /** Pops the top n pages. */
    public void a(int n, boolean animated) {
        a(n, animated, AnimationDirection.FROM_LEFT);
    }

    public void a(int n, boolean animated, AnimationDirection direction) {
        n = Math.min(n, pages.size());
        if (n <= 0) {
            return;
        }
        Object returnData = null;
        Page popped = null;
        for (int i = 0; i < n; i++) {
            popped = pages.remove(pages.size() - 1);
            popped.o();
            if (i == 0) {
                returnData = popped.returnData;
            }
            container.removeView(popped.z());
        }
        Page top = f();
        if (animated) {
            popped.b(popped, top, direction);
        }
        updateVisibility();
        if (top != null) {
            top.c(returnData);
            top.b(returnData);
        }
    }

    /** Index of the topmost page of the class, or -1. */
    public int a(Class<?> cls) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (cls.isInstance(pages.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Pops the pages above the topmost page of the class. */
    public void a(Class<?> cls, boolean animated) {
        int index = a(cls);
        if (index >= 0) {
            a(pages.size() - 1 - index, animated);
        }
    }

    /** Pops the pages above the page. */
    public void a(Page page, boolean animated) {
        int index = pages.lastIndexOf(page);
        if (index >= 0) {
            a(pages.size() - 1 - index, animated);
        }
    }

    /** Pops the page and the pages above it. */
    void hide(Page page, boolean animated) {
        int index = pages.lastIndexOf(page);
        if (index >= 0) {
            a(pages.size() - index, animated);
        }
    }

    /** Back key: the top page's hook first, then a pop; false when one page is left. */
    boolean onBackPressed() {
        Page top = f();
        if (top != null && top.i_()) {
            return true;
        }
        if (pages.size() > 1) {
            b(true);
            return true;
        }
        return false;
    }

    /** Pages are visible from the top down to the first normal page. */
    private void updateVisibility() {
        boolean covered = false;
        for (int i = pages.size() - 1; i >= 0; i--) {
            Page p = pages.get(i);
            p.z().setVisibility(covered ? View.GONE : View.VISIBLE);
            covered |= p.type == Page.TYPE.TYPE_NORMAL;
        }
    }

    void save(Bundle outState) {
        ArrayList<String> names = new ArrayList<String>();
        for (Page p : pages) {
            if (p.c_()) {
                Bundle b = new Bundle();
                p.a(b);
                outState.putBundle("paginize_page_" + names.size(), b);
                names.add(p.getClass().getName());
            }
        }
        outState.putStringArrayList("paginize_pages", names);
    }

    void restore(PageActivity activity, Bundle savedState) {
        ArrayList<String> names = savedState.getStringArrayList("paginize_pages");
        if (names == null || !pages.isEmpty()) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            Page p;
            try {
                p = (Page) Class.forName(names.get(i)).getConstructor(PageActivity.class).newInstance(activity);
            } catch (NoSuchMethodException e) {
                continue; // only pages built from the activity alone come back
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            p.b(savedState.getBundle("paginize_page_" + i));
            a(p, null, false, AnimationDirection.FROM_RIGHT);
        }
    }
}
