/*
 * Click handler shared by sent share cards. It reads the JSONObject tagged on the card container
 * and passes its content_url to a new BrowserPage with sharing on, without calling
 * setWarnUntrusted.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

final class ShareCardClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        JSONObject json = (JSONObject) v.getTag();
        if (json != null) {
            String url = json.optString("content_url");
            if (url != null) {
                new BrowserPage((PageActivity) v.getContext()).enableShare(true).setUrl(url).a(null, true);
            }
        }
    }
}
