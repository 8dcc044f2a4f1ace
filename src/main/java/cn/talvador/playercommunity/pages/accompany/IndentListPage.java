package cn.talvador.playercommunity.pages.accompany;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * Lists the coach's past orders. A forced load starts over and replaces the rows, while load-more
 * appends the next page.
 */
public class IndentListPage extends ListPage {

	private View headerView;

	IndentListAdapter adapter;

	/**
	 * The adapter is built on this same list object and the response callback fills it. Mutate it
	 * in place rather than reassigning it.
	 */
	List items = new ArrayList();
	
	/**
	 * This is set to the force flag for each request. The callback reads it to decide whether to
	 * clear the rows, then resets it to false.
	 */
	boolean loading = false;
	
	public IndentListPage(PageActivity pageActivity) {
		super(pageActivity);
		this.showLoading();
		this.showContentDirectly();
	}

	private void showContentDirectly() {
		this.setTitleText("陪玩记录");
		this.setLeftButtonVisibility(View.VISIBLE);
		this.adapter = new IndentListAdapter(this, this.y(), this.items);

		this.headerView = this.g(R.layout.talvador_page_game_show_interested_room_list_header);
		((TextView) this.headerView.findViewById(R.id.tv_interested_room_header)).setText("我的陪玩记录");		
		this.setRefreshListener(new IndentListRefreshListener(this));
		this.setLoadMoreListener(new IndentListLoadMoreListener(this));
	}

	@Override
	protected boolean onRetryClick() {
		// This path forces a reload and shows the loading page. d(Object) below forces a reload
		// without it.
		this.loadIndentList(true, true);
		return true;
	}

	@Override
	public void d(Object data) {
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		this.getListView().addHeaderView(this.headerView);
		this.getListView().setAdapter(this.adapter);
		
		this.loadIndentList(true, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * force restarts from page one. delayOpen shows the loading page, and the response callback
	 * dismisses it.
	 */
	void loadIndentList(boolean force, boolean delayOpen) {
		if (delayOpen) {
			LoadingPage.show(y());
		}
		loading = force;
		JSONObject body = TalvadorApplication.getInstance().getUserInfo().toUidJson();
		try{
			// a forced reload starts over, so no page number is sent
			if(!loading)
				body.put("page", getCurrentPage());
		}catch(Exception e){
			e.printStackTrace();
		}
		ApiClient.sendRequest("/whmp/coach.myOrderList", body.toString(), new IndentListResponseCallback(this));
	}
}
