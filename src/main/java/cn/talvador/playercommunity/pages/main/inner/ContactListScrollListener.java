/*
 * Keeps ContactListPage's floating letter header in step with the list while it scrolls. On each
 * scroll it measures the first visible row against the header height. When that row's bottom rises
 * above the header's bottom edge, a negative top margin pushes the header up; otherwise the margin
 * is reset. The header text is then set to the initial of the item at the first visible position.
 * Starting a touch drag also takes focus away from the activity's focused view.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.pojo.ContactItem;

class ContactListScrollListener implements AbsListView.OnScrollListener {
    final ContactListPage owner;

    ContactListScrollListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View itemView = view.getChildAt(0);
        if (null != itemView) {
            int titleHeight = owner.titleLayout.getHeight(); //字母标题栏的高度
            int itemBottomPosition = itemView.getBottom(); //随着滑动慢慢减小
            int itemTopPosition = itemView.getTop(); // 第一个条目顶部随着滑动不断减小
            float headerBottom;

            ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) owner.titleLayout.getLayoutParams();
            // Example: titleHeight 40 and a first-row bottom of 25 give topMargin -15, so the
            // header slides up 15 px as the next row approaches.
            if (itemBottomPosition < titleHeight) {
                //第一个条目底部小于标题高度，开始移动
                LinearLayout childView = (LinearLayout) view.getChildAt(1);
                // When the second visible row's first child is not visible, the method returns
                // here and leaves the header's margin, visibility and text unchanged.
                if (null != childView && childView.getChildCount() > 0 && childView.getChildAt(0).getVisibility() != View.VISIBLE) {
                    return;
                }
                headerBottom = itemBottomPosition - titleHeight;
                ll.topMargin = (int) headerBottom;
                owner.titleLayout.setLayoutParams(ll);
                owner.titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Layout params are applied again only when the margin really changed, which
                // avoids a layout request on every scroll event.
                if (ll.topMargin != 0) {
                    ll.topMargin = 0;
                    owner.titleLayout.setLayoutParams(ll);
                }
                if (firstVisibleItem == 0) {
                    // At the very top of the list, with the first row fully shown, the header is
                    // hidden and the title text is not updated.
                    if (itemTopPosition >= 0) {
                        owner.titleLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        owner.titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A null item at the first visible position hides the header instead of setting a
            // letter.
            if ((view.getItemAtPosition(firstVisibleItem)) != null) {
                owner.titleLayout.setVisibility(View.VISIBLE);
                ContactItem data = (ContactItem) view.getItemAtPosition(firstVisibleItem);
                char title = data.initial;
                owner.titleView.setText(String.valueOf(title));
            } else {
                owner.titleLayout.setVisibility(View.GONE);
            }
        } else {
            // ListView 没有子视图时
            owner.titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag clears focus; flings and idle states leave it alone.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocus = owner.y().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }
}
