/*
 * Gives a tab's inner page a title, an optional right image button and three display states:
 * loading, error and the injected content container. showLoadingText, dispatchError and
 * showContent compare the current looper with y().getMainLooper(). They either call
 * showLoadingView, showErrorView or showContentView at once, or wrap the call in
 * TabLoadingRunnable, TabErrorRunnable or TabContentRunnable and pass it to a(...). The loading
 * and error ViewStubs are inflated lazily and cached in fields shared by those three methods.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.animation.AnimationCache;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * An InnerPage with loading, error, and actual content
 */
@PageLayout(a = R.layout.talvador_tab_inner_page)
public class TabInnerPage extends InnerPage {
    @InjectView(a = R.id.container)
    private View container;

    @InjectView(a = R.id.tv_title)
    private TextView titleText;

    /**
     * Injected with InnerOnClickListener named as its click listener type, and that class sends
     * ibt_right clicks to onRightButtonClick.
     */
    @InjectView(a = R.id.ibt_right, b = View.OnClickListener.class, c = InnerOnClickListener.class)
    private ImageButton rightButton;

    /**
     * Both stay null until the matching stub is first inflated and are reused after that, so the
     * view methods null-check them before hiding them.
     */
    private View loadingView;
    private View errorView;

    public TabInnerPage(ViewWrapper host) {
        super(host);
    }

    protected void showLoading() {
        showLoadingText(null);
    }

    protected void showLoadingText(CharSequence text) {
        // Off the main looper, a TabLoadingRunnable holding the text is passed to a(...) and calls
        // showLoadingView when run.
        if(y().getMainLooper() == Looper.myLooper()) {
            showLoadingView(text);
        } else {
            a(new TabLoadingRunnable(this, text));
        }
    }

    /**
     * Show error message with a retry button
     */
    public void showRetryError() {
        // Null message, retry text and image keep the layout's current values, and the retry
        // button is shown.
        dispatchError(null, true, null, null);
    }
    
    protected void dispatchError(CharSequence text, boolean showRetry, CharSequence retryText, Drawable errorImage) {
        if(y().getMainLooper() == Looper.myLooper()) {
        	showErrorView(text, showRetry, retryText, errorImage);
        } else {
            a(new TabErrorRunnable(this, text, showRetry, retryText, errorImage));
        }
    }

    /**
     * Show page content
     */
    public void showContent() {
        if(y().getMainLooper() == Looper.myLooper()) {
        	showContentView();
        } else {
            a(new TabContentRunnable(this));
        }
    }

    void showLoadingView(CharSequence text) {
        // A ViewStub can inflate only once because it leaves the hierarchy, so the inflated view
        // is cached.
        if(loadingView == null) {
            loadingView = ((ViewStub)h(R.id.stub_loading_layout)).inflate();
        }

        // Skipped when the error view was never inflated or is already GONE, so no fade-out
        // repeats.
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

        // A new TabRetryClickListener is attached on each call. The else branch hides the button
        // explicitly because a cached error view may still show it from an earlier call.
        if(showRetry) {
            Button retryButton = (Button)errorView.findViewById(R.id.btn_retry);
            retryButton.setVisibility(View.VISIBLE);
            if(retryText != null) {
                retryButton.setText(retryText);
            }
            retryButton.setOnClickListener(new TabRetryClickListener(this));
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

        // When NetworkUtils reports UNAVAILABLE, the fixed no-network message replaces any caller
        // text. Otherwise null text keeps the previous message.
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
     * False while loading or error is shown, since both set the container to GONE.
     */
    protected boolean isContentVisible() {
        return container.getVisibility() == View.VISIBLE;
    }
    
    /**
     * The default does nothing, and TabRetryClickListener ignores the result.
     */
    protected boolean onRetryClick() {
    	return false;
    }

    protected void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    protected void setRightButtonIcon(int resId) {
        // Ids of zero or below are ignored and a null button is tolerated, so the button becomes
        // visible only when given a positive id.
        if(resId > 0 && rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(resId);
        }
    }

    /**
     * Empty by default, and reached only through InnerOnClickListener.
     */
    protected void onRightButtonClick() { }

    /**
     * Only the ibt_right id is handled, and clicks from any other view do nothing.
     */
    @ListenerMarker
    class InnerOnClickListener implements View.OnClickListener {
        private InnerOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_right:
                    onRightButtonClick();
                    break;
            }
        }
    }
}
