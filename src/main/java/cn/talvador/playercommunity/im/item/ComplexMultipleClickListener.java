/*
 * Click handler for the slots of a multi-article card. It reads the JSONObject that
 * ReceivedComplexMultipleItem.bindViewHolder stores as the clicked slot's tag. It then passes that
 * object's content_url to a new BrowserPage, with untrusted warnings off and sharing on.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class ComplexMultipleClickListener implements View.OnClickListener {
    final ReceivedComplexMultipleItem owner;

    ComplexMultipleClickListener(ReceivedComplexMultipleItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A slot that was never bound carries no tag, so a click on it does nothing.
        JSONObject json = (JSONObject) v.getTag();
        if (json != null) {
            String url = json.optString("content_url");
            if (url != null) {
                new BrowserPage((PageActivity) v.getContext()).setWarnUntrusted(false).enableShare(true).setUrl(url).a(null, true);
            }
        }
    }
}
