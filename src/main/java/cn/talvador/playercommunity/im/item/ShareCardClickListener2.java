/*
 * Handles taps on a share card: it reads the JSONObject that ReceivedShareCardItem tagged on the
 * container and builds a BrowserPage with sharing enabled for its "content_url".
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

final class ShareCardClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        JSONObject extData = (JSONObject) view.getTag();
        // A view with no tag is ignored.
        if (extData != null) {
            String shareUrl = extData.optString("content_url");
            if (shareUrl != null) {
                new BrowserPage((PageActivity) view.getContext())
                        .enableShare(true)
                        .setUrl(shareUrl)
                        .a((Object) null, true);
            }
        }
    }
}
