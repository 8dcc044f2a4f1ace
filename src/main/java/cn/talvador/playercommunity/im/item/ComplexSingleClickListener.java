/*
 * Click handler for a single-article card's container. bindViewHolder tags the container with the
 * message's extContent JSON, and onClick passes its content_url to a new BrowserPage with
 * untrusted warnings off and sharing on.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class ComplexSingleClickListener implements View.OnClickListener {
    final ReceivedComplexSingleItem owner;

    ComplexSingleClickListener(ReceivedComplexSingleItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JSONObject json = (JSONObject) v.getTag();
        if (json != null) {
            String url = json.optString("content_url");
            if (url != null) {
                new BrowserPage((PageActivity) v.getContext()).setWarnUntrusted(false).enableShare(true).setUrl(url).a(null, true);
            }
        }
    }
}
