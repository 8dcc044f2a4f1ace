/*
 * Click listener that forwards every click, from whatever view, to the held container's
 * onRetryClick and ignores the returned value.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;

class ContainerRetryClickListener implements View.OnClickListener {
    final CommonInnerPageContainer container;

    ContainerRetryClickListener(CommonInnerPageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.onRetryClick();
    }
}
