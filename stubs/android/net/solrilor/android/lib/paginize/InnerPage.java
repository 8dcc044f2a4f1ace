// Stand-in for the obfuscated page library's InnerPage: a view wrapper shown inside a container page or a view pager.
package net.solrilor.android.lib.paginize;

public abstract class InnerPage extends ViewWrapper {
    private final ViewWrapper container;

    public InnerPage(ViewWrapper container) {
        super(container == null ? null : container.y());
        this.container = container;
    }

    /** The wrapper this inner page was created for. */
    public ViewWrapper m() {
        return container;
    }
}
