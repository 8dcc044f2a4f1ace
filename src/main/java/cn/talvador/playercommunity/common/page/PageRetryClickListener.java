/*
 * Forwards any click, whatever view it comes from, to the held CommonPage's onRetryClick and
 * ignores the result.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;

class PageRetryClickListener implements View.OnClickListener {
    final CommonPage page;

    PageRetryClickListener(CommonPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
    	page.onRetryClick();
    }
}
