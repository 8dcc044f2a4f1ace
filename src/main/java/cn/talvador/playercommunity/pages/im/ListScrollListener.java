/*
 * Keeps the floating letter title above the contact list in step with scrolling, and clears focus
 * when a drag starts. On each scroll it decides whether the title shows, which initial it carries,
 * and whether the next row pushes it upward.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.pojo.ContactItem;

class ListScrollListener implements AbsListView.OnScrollListener {
    final ContactSelectListPage page;

    ListScrollListener(ContactSelectListPage page) {
        this.page = page;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        /** 隐藏或显示   列表字母*/
        View firstItemView = view.getChildAt(0);
        // With no child rows there is nothing to measure, so the title is simply shown.
        if (firstItemView == null) {
            page.titleLayout.setVisibility(View.VISIBLE);
            return;
        }
        /** 设置当前列表头部要显示字母 */
        int titleHeight = page.titleLayout.getHeight();
        // 当前第二个item顶部距离listview头部的距离
        int bottom = firstItemView.getBottom();
        int top = firstItemView.getTop();
        // When the first visible row's bottom rises above the title's height, the title is shifted
        // up by the difference.
        LinearLayout.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) page.titleLayout
                .getLayoutParams();
        // 第二个条目的顶部已经顶上了要显示字母的布局底部
        if (bottom < titleHeight) {
            // 处理固定头部过渡，头部滚出屏幕
            LinearLayout headView = (LinearLayout) view
                    .getChildAt(1);
            if (headView != null && headView.getChildCount() > 0) {
                View firstHeaderTitle = headView.getChildAt(0);
                int vis = firstHeaderTitle.getVisibility();
                // If the second visible row's first child is not visible, nothing more changes on
                // this scroll.
                if (vis != View.VISIBLE) {
                    return;
                }
            }
            // 这个顶部以内容的底部偏移值
            float dValue = bottom - titleHeight;
            // For a title 40 pixels high and a row bottom at 25, topMargin becomes -15, which
            // lifts the title by 15.
            mLayoutParams.topMargin = (int) dValue;
            //头部title上升车效果
            page.titleLayout.setLayoutParams(mLayoutParams);
            page.titleLayout.setVisibility(View.VISIBLE);
        } else {
            // Otherwise any earlier shift is undone, and at the top of the list the title hides
            // while the first row's top has not moved above the list's top.
            if (mLayoutParams.topMargin != 0) {
                mLayoutParams.topMargin = 0;
                page.titleLayout.setLayoutParams(mLayoutParams);
            }
            if (firstVisibleItem == 0) {
                if (top >= 0) {
                    page.titleLayout.setVisibility(View.GONE);
                    return;
                }
                page.titleLayout.setVisibility(View.VISIBLE);
            }
        }
        // getItemAtPosition counts header rows, so for the search header it returns that header's
        // data, null when added with addHeaderView(View), and the title is hidden; otherwise it
        // shows that contact's initial.
        if (view.getItemAtPosition(firstVisibleItem) != null) {
            page.titleLayout.setVisibility(View.VISIBLE);
            char title = ((ContactItem) view
                    .getItemAtPosition(firstVisibleItem)).initial;
            page.titleText.setText(String.valueOf(title));
        } else {
            page.titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        /** 开始拖动滚动时清除焦点 */
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == state) {
            // At the start of a drag, whatever view has focus, such as the search box, loses it.
            View currentFocus = page.y().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }
}
