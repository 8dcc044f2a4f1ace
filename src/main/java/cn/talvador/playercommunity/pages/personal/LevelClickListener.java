/*
 * Opens a BrowserPage on the level page of the H5 server when the level row is clicked, with the
 * untrusted warning off and sharing on.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.common.BrowserPage;

class LevelClickListener implements View.OnClickListener {
    final BasicInfoViews holder;

    LevelClickListener(BasicInfoViews basicInfoViews) {
        this.holder = basicInfoViews;
    }

    @Override
    public void onClick(View view) {
        // The URL is built by appending /level/index.html to the result of getH5ServerUrl.
        new BrowserPage(this.holder.page.y()).setUrl(AppHelper.getH5ServerUrl(this.holder.page.y()) + "/level/index.html").setWarnUntrusted(false).enableShare(true).a((Object) null, true);
    }
}
