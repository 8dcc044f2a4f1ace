/*
 * Scrolls the selected-avatar bar to its right end; scrollSelectedBar posts it through
 * TaskExecutor.runOnUiThread after each change to the selection.
 */
package cn.talvador.playercommunity.pages.im;

class ScrollSelectedRunnable implements Runnable {
    final ContactItemClickListener itemListener;

    ScrollSelectedRunnable(ContactItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void run() {
        // Any exception, including an interrupted sleep, is printed and the scroll is skipped.
        try {
            Thread.sleep(10);
            // The offset is content width minus visible width, floored at 0: widths of 600 and 400
            // give 200, while 300 and 400 give 0.
            int w = itemListener.page.selectedContainer.getMeasuredWidth() - itemListener.page.selectedScroll.getWidth();
            w = w >= 0 ? w : 0;
            itemListener.page.selectedScroll.scrollTo(w, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
