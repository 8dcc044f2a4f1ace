/*
 * Keeps the page's sticky section header (titleLayout with titleView) in step with the first
 * visible row while the member list scrolls. It also clears focus and hides the soft keyboard as
 * soon as the user starts dragging the list.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import org.json.JSONObject;

class MemberListScrollListener implements AbsListView.OnScrollListener {
    final GroupMemberPage page;

    MemberListScrollListener(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void onScroll(AbsListView mView, int position, int total, int lastitem) {
        View view = mView.getChildAt(0);
        if (view != null) {
            page.titleLayout.setVisibility(View.VISIBLE);
            int mTitleHeight = page.titleLayout.getHeight();
            int mFirstVisibleItemTop = view.getBottom();
            int mFirstVisibleItemF = view.getTop();

            // push the sticky section header up as the first item scrolls away
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) page.titleLayout.getLayoutParams();
            // When the first row's bottom edge is above the header's height, the header is shifted
            // up by the difference. For example, a height of 40 and a bottom of 25 give a
            // topMargin of -15, so the header slides out as the row leaves.
            if (mFirstVisibleItemTop < mTitleHeight) {
                LinearLayout layout = (LinearLayout) mView.getChildAt(1);

                // The shift happens only when the next row's first child, its own section header,
                // is visible; otherwise the method returns here and the title text is left
                // unchanged.
                if (layout != null && layout.getChildCount() > 0 && layout.getChildAt(0).getVisibility() != View.VISIBLE) {
                    return;
                }
                layoutParams.topMargin = mFirstVisibleItemTop - mTitleHeight;

                page.titleLayout.setLayoutParams(layoutParams);
                page.titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Once the first row's bottom is no longer above the header's height, any leftover
                // shift is cleared.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    page.titleLayout.setLayoutParams(layoutParams);
                }

                // At the very top of the list, with the first row's top not above the list's edge,
                // the sticky header is hidden.
                if (position == 0) {
                    if (mFirstVisibleItemF >= 0) {
                        page.titleLayout.setVisibility(View.GONE);
                        return;
                    }
                    page.titleLayout.setVisibility(View.VISIBLE);
                }
            }

            // The item is read only when position falls inside the list the adapter is using,
            // chosen by the same keyword test.
            JSONObject objectAtScroll = null;
            if (TextUtils.isEmpty(page.searchKeyword)) {
                if (page.members != null && position < page.members.size()) {
                    objectAtScroll = (JSONObject) mView.getItemAtPosition(position);
                }
            } else {
                if (page.searchResults != null && position < page.searchResults.size()) {
                    objectAtScroll = (JSONObject) mView.getItemAtPosition(position);
                }
            }

            if (objectAtScroll != null) {
                page.titleLayout.setVisibility(View.VISIBLE);
                // role_type 0 sets the member label, 1 or 2 sets the administrator label, and any
                // other value hides the header.
                if (objectAtScroll.optInt("role_type") == 0) {
                    page.titleView.setText("群组成员");
                } else if (objectAtScroll.optInt("role_type") == 1 || objectAtScroll.optInt("role_type") == 2) {
                    page.titleView.setText("群组管理员");
                } else {
                    page.titleLayout.setVisibility(View.GONE);
                }
            } else {
                page.titleLayout.setVisibility(View.GONE);
            }
        } else {
            page.titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                View v = page.y().getCurrentFocus();
                if (v != null) {
                    KeyboardUtils.hideKeyboardFromView(v);
                    v.clearFocus();
                }
                break;
        }
    }
}
