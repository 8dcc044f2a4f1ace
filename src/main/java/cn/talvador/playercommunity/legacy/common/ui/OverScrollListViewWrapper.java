/*
 * Adds inflation helpers to OverScrollListView for a pull-to-refresh header and a
 * pull-to-load-more footer. It keeps references to the inflated views so their prompt texts can be
 * changed later. Callers must run initRefreshHeader or initLoadMoreFooter before the matching text
 * setters, because each setter quietly does nothing while its view is still null.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.lib.ui.PullToLoadMoreFooterView;
import cn.talvador.playercommunity.legacy.lib.ui.PullToRefreshHeaderView;

public class OverScrollListViewWrapper extends OverScrollListView {

    private PullToRefreshHeaderView headerView;
    private PullToLoadMoreFooterView footerView;

    public OverScrollListViewWrapper(Context context) {
        super(context);
    }

    public OverScrollListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollListViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initRefreshHeader() {
        // Inflated with a null root, so the layout's root must itself be a PullToRefreshHeaderView
        // or the cast throws. Calling this again replaces the stored header.
        headerView = (PullToRefreshHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, null);
        setPullToRefreshHeaderView(headerView);
    }

    public void initDefaultFooter() {
        initLoadMoreFooter(0);
    }

    /**
     * A footerId of 0 picks the default footer layout, which is what initDefaultFooter passes. Any
     * other id must inflate to a PullToLoadMoreFooterView or the cast throws.
     */
    public void initLoadMoreFooter(int footerId) {
        if (footerId == 0) {
            footerId = R.layout.pull_to_load_more_footer;
        }
        footerView = (PullToLoadMoreFooterView) LayoutInflater.from(getContext()).inflate(footerId, null);
        setPullToLoadMoreFooterView(footerView);
    }

    /**
     * The PTR setters address the header and the PTLM setters the footer. Each group skips the
     * call when its view has not been created.
     */
    public void setPTRPullText(String pullText) {
        if (headerView != null) {
            headerView.setPullText(pullText);
        }
    }

    public void setPTRReleaseText(String releaseText) {
        if (headerView != null) {
            headerView.setReleaseText(releaseText);
        }
    }

    public void setPTRRefreshText(String refreshText) {
        if (headerView != null) {
            headerView.setRefreshText(refreshText);
        }
    }

    public void setPTRFinishText(String finishText) {
        if (headerView != null) {
            headerView.setFinishText(finishText);
        }
    }

    public void setPTLMPullText(String pullText) {
        if (footerView != null) {
            footerView.setPullText(pullText);
        }
    }

    public void setPTLMClickText(String clickText) {
        if (footerView != null) {
            footerView.setClickText(clickText);
        }
    }

    public void setPTLMReleaseText(String releaseText) {
        if (footerView != null) {
            footerView.setReleaseText(releaseText);
        }
    }

    public void setPTLMLoadingText(String loadingText) {
        if (footerView != null) {
            footerView.setLoadingText(loadingText);
        }
    }

}
