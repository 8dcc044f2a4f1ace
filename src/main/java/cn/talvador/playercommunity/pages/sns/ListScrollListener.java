/*
 * Hides the soft keyboard as soon as the user starts dragging the place list, so the keyboard does
 * not cover results while browsing. Only the touch-scroll state triggers this; fling and idle
 * states and per-frame scroll callbacks do nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AbsListView;

import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
    final LocationPickPage page;

    ListScrollListener(LocationPickPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            // If no view has focus, there is no keyboard target and nothing is done.
            View focus = page.y().getCurrentFocus();
            if (focus != null) {
                KeyboardUtils.hideKeyboardFromView(focus);
                // Clearing focus keeps the search field from reopening the keyboard while the list
                // is moved.
                focus.clearFocus();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
