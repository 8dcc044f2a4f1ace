/*
 * Set on CommonInnerPage's retry button by showErrorView. Each click calls the page's onRetryClick
 * and ignores the result.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommonInnerPage page;

    RetryClickListener(CommonInnerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    	page.onRetryClick();
    }
}
