/*
 * Opens a browser page with sharing enabled, showing the detail of the tapped battle record. The
 * address is built from the H5 server and the record's record_id.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import org.json.JSONObject;

class RoleDetailItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfoPage page;

	RoleDetailItemClickListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Subtracts the list header views; taps on headers or past the end are ignored.
		int index = i - page.contentList.getHeaderViewsCount();
		if (index > -1 && index < page.battleRecords.size()) {
			JSONObject object = (JSONObject) page.battleRecords.get(index);
			// optLong yields 0 when record_id is missing, giving rId=0 in the URL.
			long rid = object.optLong("record_id");
			BrowserPage browserPage = new BrowserPage(page.y())
										  .setUrl(AppHelper.getH5ServerUrl(page.y()) + "/game/role-detail.html?rId=" + rid);
			browserPage.setWarnUntrusted(false).enableShare(true);
			browserPage.a((Object) null, true);
		}
	}
}
