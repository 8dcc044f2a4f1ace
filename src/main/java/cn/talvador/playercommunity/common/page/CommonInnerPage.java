/*
 * Switches an inner page among a loading view, an error view and the injected content container.
 * Each public show method compares the current looper with y().getMainLooper(). On a match it
 * calls showLoadingView, showErrorView or showContentView directly. Otherwise it packs its
 * arguments into LoadingRunnable, ErrorRunnable or ContentRunnable and passes that to a(...), and
 * the runnable later calls the same method. The loading and error layouts are ViewStubs that are
 * inflated on first use and cached in fields the three view methods share.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.animation.AnimationCache;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * An InnerPage with loading, error, and actual content
 */
@PageLayout(a = R.layout.talvador_common_inner_page)
public class CommonInnerPage extends InnerPage {
    @InjectView(a = R.id.container)
    private View container;

    /**
     * Both stay null until their stub is first inflated and are reused after that, which is why
     * the view methods null-check them before hiding them.
     */
    private View loadingView;
    private View errorView;

    public CommonInnerPage(ViewWrapper host) {
        super(host);
    }

    /**
     * Null text leaves the loading label as it already is.
     */
    protected void showLoading() {
        showLoadingText(null);
    }

    protected void showLoadingText(CharSequence text) {
        // Off the main looper, a LoadingRunnable carrying the same text goes to a(...) and does
        // the view work when it runs.
        if(y().getMainLooper() == Looper.myLooper()) {
            showLoadingView(text);
        } else {
            a(new LoadingRunnable(this, text));
        }
    }

    /**
     * Show error with default error message and a retry button
     */
    public void showError() {
        // The nulls keep the error layout's current text and image, and true shows the retry
        // button.
        showErrorWithRetry(null, true, null, null);
    }
    
    public void showErrorWithRetry(CharSequence text, boolean showRetry, CharSequence retryText, Drawable errorImage) {
        if(y().getMainLooper() == Looper.myLooper()) {
        	showErrorView(text, showRetry, retryText, errorImage);
        } else {
            a(new ErrorRunnable(this, text, showRetry, retryText, errorImage));
        }
    }

    /**
     * Show page content
     */
    public void showContent() {
        if(y().getMainLooper() == Looper.myLooper()) {
        	showContentView();
        } else {
            a(new ContentRunnable(this));
        }
    }

    void showLoadingView(CharSequence text) {
        // A ViewStub inflates only once because it removes itself from the hierarchy, so the
        // result is cached.
        if(loadingView == null) {
            loadingView = ((ViewStub)h(R.id.stub_loading_layout)).inflate();
        }

        // Skipped when the error view was never inflated or is already GONE, so no fade-out plays
        // twice.
        if(errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
            errorView.startAnimation(AnimationCache.getFadeOut());
        }

        if(text != null) {
            ((TextView)loadingView.findViewById(R.id.tv_loading_text)).setText(text);
        }
        // The container fades out even if it is already gone, and the loading view appears without
        // a fade-in.
        container.setVisibility(View.GONE);
        container.startAnimation(AnimationCache.getFadeOut());
        loadingView.setVisibility(View.VISIBLE);
    }

    final void showErrorView(CharSequence text, boolean showRetry, CharSequence retryText, Drawable errorImage) {
        if(errorView == null) {
            errorView = ((ViewStub)h(R.id.stub_error_layout)).inflate();
        }

        // A new RetryClickListener is set on each call. The false branch must hide the button
        // explicitly, because the cached error view may still show it from an earlier call.
        if(showRetry) {
            Button retryButton = (Button)errorView.findViewById(R.id.btn_retry);
            retryButton.setVisibility(View.VISIBLE);
            if(retryText != null) {
                retryButton.setText(retryText);
            }
            retryButton.setOnClickListener(new RetryClickListener(this));
        } else {
            errorView.findViewById(R.id.btn_retry).setVisibility(View.GONE);
        }

        if(errorImage != null) {
            ((ImageView)errorView.findViewById(R.id.iv_error)).setImageDrawable(errorImage);
        }

        if(loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            loadingView.startAnimation(AnimationCache.getFadeOut());
        }

        // No network overrides the caller: the fixed no-network message replaces any given text.
        // Otherwise null text leaves the previous message in place.
        if(NetworkUtils.getNetworkType(y()) == NetworkType.UNAVAILABLE) {
            ((TextView)errorView.findViewById(R.id.tv_error_text)).setText("未连接网络");
        } else if(text != null) {
            ((TextView)errorView.findViewById(R.id.tv_error_text)).setText(text);
        }

        if(container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);
            container.startAnimation(AnimationCache.getFadeOut());
        }

        errorView.setVisibility(View.VISIBLE);
        errorView.startAnimation(AnimationCache.getFadeIn());
    }

    void showContentView() {
        if(loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            loadingView.startAnimation(AnimationCache.getFadeOut());
        }

        if(errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
            errorView.startAnimation(AnimationCache.getFadeOut());
        }

        container.setVisibility(View.VISIBLE);
        container.startAnimation(AnimationCache.getFadeIn());
    }

    /**
     * False during loading or error, since both of those states set the container to GONE.
     */
    public boolean isContentVisible() {
        return container.getVisibility() == View.VISIBLE;
    }
    
    /**
     * The default does nothing, and RetryClickListener ignores the returned value.
     */
    protected boolean onRetryClick() {
    	return false;
    }
}
