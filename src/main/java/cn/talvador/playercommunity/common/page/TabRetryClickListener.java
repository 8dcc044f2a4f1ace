/*
 * Set on TabInnerPage's retry button by showErrorView. Each click calls onRetryClick and ignores
 * the result.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;

class TabRetryClickListener implements View.OnClickListener {
    final TabInnerPage page;

    TabRetryClickListener(TabInnerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    	page.onRetryClick();
    }
}
