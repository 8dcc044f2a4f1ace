/*
 * Click handler that opens HotStrategyPage for the topic whose id is the status JSON's "id" field,
 * or 0 if the field is absent. It navigates there through PageNavigator from the detail page.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;

import org.json.JSONObject;

class StrategyClickListener implements View.OnClickListener {
	final SnsStatusDetailPage page;
	final JSONObject status;
	StrategyClickListener(SnsStatusDetailPage param0, JSONObject param1) {
		page = param0;
		status = param1;
	}
	
	@Override
	public void onClick(View view) {
		HotStrategyPage hotStrategyPage = new HotStrategyPage(page.y()).setTopicId(status.optLong("id"));
		PageNavigator.open(page.v(), hotStrategyPage, true);
	}
}
