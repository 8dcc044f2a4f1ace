// Stand-in for the obfuscated page library's ContainerPage: a page showing one inner page at a time in its container view.
package net.solrilor.android.lib.paginize;

import android.content.Intent;
import android.view.ViewGroup;

public abstract class ContainerPage extends Page {
    private InnerPage innerPage;

    public ContainerPage(PageActivity activity) {
        super(activity);
    }

    /** Shows the inner page in the container view, replacing the current one. */
    public void a(InnerPage page, Object data) {
        removeInnerPage();
        innerPage = page;
        page.d(data);
        s().addView(page.z(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.a(data);
    }

    /** Removes the current inner page. */
    public void k() {
        removeInnerPage();
    }

    private void removeInnerPage() {
        if (innerPage != null) {
            InnerPage page = innerPage;
            innerPage = null;
            page.o();
            s().removeView(page.z());
        }
    }

    public InnerPage r() {
        return innerPage;
    }

    /** The view named by @InnerPageContainerLayoutResId. */
    public ViewGroup s() {
        return (ViewGroup) h(PagerAdapterImpl.containerId(getClass()));
    }

    @Override
    public void c(Object returnData) {
        if (innerPage != null) {
            innerPage.c(returnData);
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (innerPage != null) {
            innerPage.a(requestCode, resultCode, data);
        }
    }
}
