/*
 * Scrolls the comment list so the tapped comment's row ends at the list's bottom edge.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class ScrollToCommentRunnable implements Runnable {
    final CommentItemClickListener outer;

    ScrollToCommentRunnable(CommentItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        View targetView = this.outer.adapter.page.commentAdapter.getView(this.outer.position, null, this.outer.adapter.page.commentList);
        // Mode 0 is UNSPECIFIED, so the row measures at its natural height. For example, an 800 px
        // list and a 120 px row put the row's top at 680. Header views are added to the position
        // because list positions count them.
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.outer.adapter.page.commentList.setSelectionFromTop(this.outer.position + this.outer.adapter.page.commentList.getHeaderViewsCount(), this.outer.adapter.page.commentList.getMeasuredHeight() - targetView.getMeasuredHeight());
    }
}
