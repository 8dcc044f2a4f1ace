package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.ContainerPage;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * A ContainerPage with the header bar and content states of CommonPage. Subclasses insert their
 * layout into R.id.container and name the inner page holder with @InnerPageContainerLayoutResId.
 */
@PageLayout(a = R.layout.talvador_common_page)
public class CommonInnerPageContainer extends ContainerPage {
    private final PageChrome chrome;

    public CommonInnerPageContainer(PageActivity activity) {
        super(activity);
        chrome = new PageChrome(this);
        chrome.leftButton.setOnClickListener(new HeaderClickListener(this));
        chrome.rightButton.setOnClickListener(new HeaderClickListener(this));
    }

    public void setTitleText(CharSequence title) {
        chrome.titleText.setText(title);
    }

    public void setLeftButtonVisibility(int visibility) {
        chrome.leftButton.setVisibility(visibility);
    }

    public void setRightButtonText(String text, boolean visible) {
        chrome.setRightButtonText(text, visible);
    }

    public void setRightButtonVisibility(int visibility) {
        chrome.rightButton.setVisibility(visibility);
    }

    public void setRightButtonEnabled(boolean enabled) {
        chrome.rightButton.setEnabled(enabled);
    }

    public void setRightButtonIcon(Drawable icon) {
        PageChrome.setIcon(chrome.rightButton, icon);
    }

    /** Closes the page unless overridden. */
    protected void onLeftButtonClick() {
        a_(true);
    }

    protected void onRightButtonClick() {
    }

    /** Retry hook, called by the error state's retry button. */
    protected boolean onRetryClick() {
        return false;
    }

    /** Shows the loading state. */
    public void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingView(null);
        } else {
            a(new ContainerLoadingRunnable(this, null));
        }
    }

    public void showContent() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showContentView();
        } else {
            a(new ContainerContentRunnable(this));
        }
    }

    /** Shows the error state; null text, retry text or icon keep the previous ones. */
    public void showState(CharSequence text, boolean retry, CharSequence retryText, Drawable icon) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showError(text, retry, retryText, icon);
        } else {
            a(new ContainerErrorRunnable(this, text, retry, retryText, icon));
        }
    }

    public boolean isContentVisible() {
        return chrome.isContentVisible();
    }

    void showLoadingView(CharSequence text) {
        chrome.showLoadingView(text);
    }

    void showError(CharSequence text, boolean retry, CharSequence retryText, Drawable icon) {
        chrome.showError(text, retry, retryText, icon, new ContainerRetryClickListener(this));
    }

    void showContentView() {
        chrome.showContentView();
    }

    final void onHeaderClick(View v) {
        if (v.getId() == R.id.tv_header_bar_lbtn) {
            onLeftButtonClick();
        } else {
            onRightButtonClick();
        }
    }
}
