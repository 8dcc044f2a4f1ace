/*
 * Turns a tap on a record row into a browser page for that record's role detail, with a URL built
 * from the H5 server URL and the row's record_id.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import org.json.JSONObject;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final RoleInfoPage page;

    ItemClickListener(RoleInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted first: with the single role
        // header, position 3 maps to records index 2.
        int index = position - page.getListView().getHeaderViewsCount();
        // Taps past the end of records, such as on a footer, do nothing.
        if (index < page.records.size()) {
            long recordId = ((JSONObject) page.records.get(index)).optLong("record_id");
            BrowserPage browserPage = new BrowserPage(page.y())
                    .setUrl(AppHelper.getH5ServerUrl(page.y()) + "/game/role-detail.html?rId=" + recordId);
            browserPage.setWarnUntrusted(false).enableShare(true);
            browserPage.a((Object) null, true);
        }
    }

}
