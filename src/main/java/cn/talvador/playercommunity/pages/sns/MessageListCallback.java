/*
 * Takes one loaded batch of messages for MessageToMePage and appends it to the page's list. A null
 * list is treated as a load failure.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.lib.callback.ValueCallback2;

import java.util.List;

class MessageListCallback implements ValueCallback2 {

    final MessageToMePage page;

    MessageListCallback(MessageToMePage page) {
        this.page = page;
    }

    @Override
    public void onValue(Object value) {
        handleLoaded((List) value);
    }

    public void handleLoaded(List comments) {
        // The failure path only shows a toast and re-enables load more so another scroll retries.
        // The items and the adapter are left unchanged.
        if (comments == null) {
            ToastUtil.show("加载消息列表错误");
            page.getListView().setLoadMoreEnabled(true);
        } else {
            page.items.addAll(comments);
            page.adapter.notifyDataSetChanged();
            page.getListView().finishLoadMore();
            // An empty batch disables load more, since nothing further came back.
            page.getListView().setLoadMoreEnabled(comments.size() > 0);

            if (!page.isContentVisible()) {
                page.showContent();
            }

            // The clear button is visible only while at least one message is listed.
            page.setRightButtonVisibility(page.items.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
