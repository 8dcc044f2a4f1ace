// Stand-in for the obfuscated page library's ViewPagerPage: a page whose inner pages swipe in a ViewPager placed in the view named by @InnerPageContainerLayoutResId.
package net.solrilor.android.lib.paginize;

public abstract class ViewPagerPage extends Page {
    private final PagerAdapterImpl adapter;

    public ViewPagerPage(PageActivity activity) {
        super(activity);
        adapter = new PagerAdapterImpl(this);
    }

    /** Adds an inner page as the next pager page. */
    public void a(InnerPage page) {
        adapter.add(page);
    }

    /** Moves to the page at index. */
    public void a(int index, boolean animated) {
        adapter.pager.setCurrentItem(index, animated);
    }

    /** Index of the current page. */
    public int e() {
        return adapter.pager.getCurrentItem();
    }

    /** Number of pages. */
    public int f() {
        return adapter.getCount();
    }

    /** Removes the page at index. */
    public void b(int index) {
        adapter.pages.remove(index);
        adapter.notifyDataSetChanged();
    }

    /** Hands an activity result on to the current page. */
    @Override
    public void a(int requestCode, int resultCode, android.content.Intent data) {
        if (adapter.getCount() > 0) adapter.pages.get(e()).a(requestCode, resultCode, data);
    }

    /** Hands the return from a popped page on to the current page. */
    @Override
    public void c(Object returnData) {
        if (adapter.getCount() > 0) adapter.pages.get(e()).c(returnData);
    }

    /** Called when the page at index becomes the current one. */
    protected void a(int index) {
    }
}
