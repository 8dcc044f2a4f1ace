/*
 * Looks up a page's header views and content container once, and inflates the loading and error
 * layouts from their ViewStubs on first use. Through show it keeps exactly one of content, loading
 * and error visible. Both page classes call in here for every header and state change.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.ViewWrapper;

/**
 * The header bar and the loading/error/content states shared by CommonPage and
 * CommonInnerPageContainer.
 */
final class PageChrome {
    final TextView titleText;
    final TextView leftButton;
    final TextView rightButton;
    private final View container;
    private final ViewWrapper page;
    /**
     * Null until first shown, then kept, because a ViewStub can be inflated only once.
     */
    private View loadingView;
    private View errorView;

    PageChrome(ViewWrapper page) {
        this.page = page;
        titleText = (TextView) page.h(R.id.tv_header_bar_title);
        leftButton = (TextView) page.h(R.id.tv_header_bar_lbtn);
        rightButton = (TextView) page.h(R.id.tv_header_bar_rbtn);
        container = page.h(R.id.container);
    }

    void setRightButtonText(String text, boolean visible) {
        rightButton.setText(text);
        // GONE rather than INVISIBLE, so a hidden button frees its space.
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static void setIcon(TextView button, Drawable icon) {
        // The text is cleared so that only the icon shows, placed on the left.
        button.setText("");
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        button.setVisibility(View.VISIBLE);
    }

    void showLoadingView(CharSequence text) {
        if (loadingView == null) {
            loadingView = ((ViewStub) page.h(R.id.stub_loading_layout)).inflate();
        }
        // Null text leaves the text from an earlier call, or the layout's own text.
        if (text != null) {
            ((TextView) loadingView.findViewById(R.id.tv_loading_text)).setText(text);
        }
        show(loadingView);
    }

    void showError(CharSequence text, boolean retry, CharSequence retryText, Drawable icon, View.OnClickListener retryListener) {
        if (errorView == null) {
            errorView = ((ViewStub) page.h(R.id.stub_error_layout)).inflate();
        }
        TextView retryButton = (TextView) errorView.findViewById(R.id.btn_retry);
        retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
        // The listener is replaced on every call, so the latest one wins.
        retryButton.setOnClickListener(retryListener);
        if (retryText != null) {
            retryButton.setText(retryText);
        }
        if (text != null) {
            ((TextView) errorView.findViewById(R.id.tv_error_text)).setText(text);
        }
        if (icon != null) {
            ((ImageView) errorView.findViewById(R.id.iv_error)).setImageDrawable(icon);
        }
        show(errorView);
    }

    void showContentView() {
        show(container);
    }

    boolean isContentVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    /** Shows one of content, loading and error, and hides the other two. */
    private void show(View shown) {
        // Views not yet inflated are null and skipped. Example: after showLoadingView and then
        // showContentView, the container is VISIBLE, the loading view GONE and the error view
        // still uninflated.
        for (View v : new View[] {container, loadingView, errorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
