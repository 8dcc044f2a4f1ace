/*
 * Drives pull-to-refresh from onTouchEvent. Dragging down at the top grows the header's
 * visibleHeight by half the finger distance; on release, a height of at least headerHeight starts
 * a refresh, and anything less animates the header shut. A refresh moves from refreshing to
 * finishing to idle: finishRefresh animates the header to zero, and onHeaderClosed then reports
 * onRefreshAnimationEnd. Drags that are not pulling call updateFooter, which arms the footer once
 * it is fully on screen so the release performs its click. The header and the footer are both
 * optional.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView with a pull-to-refresh header (pull down at the top) and a load-more footer (tap it,
 * or drag it fully into view and release).
 */
public class OverScrollListView extends ListView {

    /**
     * These are package-private so other classes in this package can read and set them.
     */
    boolean loadingMore;
    PullToLoadMoreFooterView loadMoreFooter;
    OnLoadMoreListener loadMoreListener;
    /**
     * The pull distance needed to trigger a refresh. It equals the header's natural contentHeight,
     * measured when the header is attached.
     */
    int headerHeight;

    private PullToRefreshHeaderView refreshHeader;
    private OnRefreshListener refreshListener;
    /**
     * refreshing spans startRefresh to finishRefresh. finishing lasts until the header has closed
     * afterwards. pulling is set while a drag holds the header open. footerArmed records whether
     * the last move left the footer fully visible.
     */
    private boolean refreshing;
    private boolean finishing;
    private boolean pulling;
    private boolean footerArmed;
    private boolean loadMoreEnabled = true;
    private float lastY;
    private ValueAnimator headerAnimator;

    public OverScrollListView(Context context) {
        super(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullToRefreshHeaderView(View header) {
        refreshHeader = (PullToRefreshHeaderView) header;
        // Measuring with UNSPECIFIED fills in contentHeight. visibleHeight is still 0, so the
        // header is added with no height and stays hidden until pulled.
        refreshHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = refreshHeader.contentHeight;
        refreshHeader.show(refreshHeader.pullText, false);
        addHeaderView(refreshHeader, null, false);
    }

    public void setPullToLoadMoreFooterView(PullToLoadMoreFooterView footer) {
        loadMoreFooter = footer;
        footer.setOnClickListener(new LoadMoreClickListener(this));
        footer.show(footer.clickText, false);
        // Follows the current loadMoreEnabled, so disabling load-more before the footer is
        // attached still hides it.
        footer.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
        addFooterView(footer, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * True when the adapter has no rows besides headers and footers.
     */
    public boolean isEmpty() {
        // For example, one header, one footer and a count of 2 means there are no data rows.
        return getCount() <= getHeaderViewsCount() + getFooterViewsCount();
    }

    /**
     * Opens the header in its refreshing state and calls onRefresh with the cookie.
     */
    public void startRefresh(Object cookie) {
        // Guards against a second start while one is running, so onRefresh is never called twice
        // for one refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (refreshHeader != null) {
            refreshHeader.show(refreshHeader.refreshText, true);
            // Jumps to the top so the header is in view. Opening it is left to the posted task.
            setSelection(0);
            post(new ScrollToHeaderTask(this));
        }
        if (refreshListener != null) {
            // Called even when there is no header. The cookie is passed through and is null for a
            // refresh started by a pull.
            refreshListener.onRefresh(cookie);
        }
    }

    /**
     * Closes the header; onRefreshAnimationEnd follows once it is closed.
     */
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        // refreshing must be false before onHeaderClosed runs, because it acts only when finishing
        // is set and refreshing is not. With no header there is nothing to animate, so the close
        // is reported at once.
        refreshing = false;
        finishing = true;
        if (refreshHeader != null) {
            refreshHeader.show(refreshHeader.finishText, false);
            scrollHeaderTo(0);
        } else {
            onHeaderClosed();
        }
    }

    /**
     * After delay ms finishes the refresh, then runs the action once the header has closed.
     */
    public void finishRefresh(Runnable action, int delay) {
        postDelayed(new DelayedRunnable(this, action), delay);
    }

    public void finishLoadMore() {
        // Resets the footer to its click text whether or not it is currently visible.
        loadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.show(loadMoreFooter.clickText, false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    void setHeaderViewHeightInternal(int height) {
        refreshHeader.visibleHeight = height;
        refreshHeader.requestLayout();
    }

    void scrollHeaderTo(int height) {
        // Cancelling an Android ValueAnimator still delivers onAnimationEnd, so the old
        // animation's end listener calls onHeaderClosed. The flags there decide whether that call
        // does anything.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        // Animates from whatever height the header has now to the target over 250 ms, resizing the
        // header on every frame.
        headerAnimator = ValueAnimator.ofInt(refreshHeader.visibleHeight, height);
        headerAnimator.setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderViewHeightInternal((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after every header animation, including opening ones and closes after an
                // aborted pull. Only a close that follows finishRefresh passes onHeaderClosed's
                // flag check.
                onHeaderClosed();
            }
        });
        headerAnimator.start();
    }

    private void onHeaderClosed() {
        if (finishing && !refreshing) {
            finishing = false;
            if (refreshHeader != null) {
                refreshHeader.show(refreshHeader.pullText, false);
            }
            if (refreshListener != null) {
                refreshListener.onRefreshAnimationEnd();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A drag that begins on a child row may reach onTouchEvent first as a MOVE, so the
            // starting y is taken here as well.
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each MOVE measures only the step since the previous event, so lastY advances on
                // every move.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Once pulling has started, both directions resize the header. Otherwise only a
                // downward step while the list is at its top starts a pull.
                if (refreshHeader != null && !refreshing && (pulling || (dy > 0 && isAtTop()))) {
                    // Halving gives resistance: 120 px of finger travel opens 60 px. The clamp at
                    // 0 lets an upward drag close the header without making it negative.
                    int height = Math.max(0, refreshHeader.visibleHeight + (int) (dy / 2));
                    // Pulling ends when the height reaches 0, and later moves then scroll the list
                    // normally.
                    pulling = height > 0;
                    setHeaderViewHeightInternal(height);
                    refreshHeader.show(height >= headerHeight ? refreshHeader.releaseText : refreshHeader.pullText, false);
                    // Consuming the move keeps the list from scrolling by the same motion.
                    if (pulling) {
                        return true;
                    }
                }
                // Recomputed on every move that is not a pull, so scrolling the footer back out of
                // view disarms it.
                footerArmed = updateFooter();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // With a headerHeight of 150, a release at 160 starts a refresh, while a
                    // release at 100 animates the header shut.
                    if (refreshHeader.visibleHeight >= headerHeight) {
                        startRefresh(null);
                    } else {
                        scrollHeaderTo(0);
                    }
                    // Consumed, so the list does not treat the end of a pull as a click on a row.
                    return true;
                }
                if (footerArmed) {
                    footerArmed = false;
                    // Goes through the click listener set in setPullToLoadMoreFooterView, the same
                    // path as tapping the footer.
                    loadMoreFooter.performClick();
                } else if (loadMoreFooter != null && !loadingMore) {
                    // Otherwise any pull or release text left from the drag reverts to the click
                    // text, unless loading text is showing.
                    loadMoreFooter.show(loadMoreFooter.clickText, false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The list is at its top when the first adapter position, which is the header, is shown
        // and its top is not above the list's top padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    /**
     * While dragging, shows the footer's pull or release text; true when it is fully in view.
     */
    private boolean updateFooter() {
        // Returns false without touching the footer text when there is no footer, load-more is
        // disabled, or a load is running.
        if (loadMoreFooter == null || !loadMoreEnabled || loadingMore) {
            return false;
        }
        boolean visible = getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1;
        // Full means the last row's bottom lies within the bottom padding. For example, in an 800
        // px list with no padding, a bottom at 790 counts as full.
        boolean full = visible && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom();
        loadMoreFooter.show(full ? loadMoreFooter.releaseText : visible ? loadMoreFooter.pullText
                : loadMoreFooter.clickText, false);
        return full;
    }

    public interface OnRefreshListener {
        void onRefresh(Object cookie);

        /**
         * Called once the header has finished closing after finishRefresh.
         */
        void onRefreshAnimationEnd();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
