package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * 选择绑定游戏页面
 * <p>
 * 拉取游戏列表, 选择后进入绑定页面
 */
public class GameChoosePage extends ListPage {

	/** 游戏列表数据 */
	protected List games;
	/** 游戏列表适配器 */
	GameAdapter gameAdapter;

	public GameChoosePage(PageActivity pageActivity) {
		super(pageActivity);
		showLoading();
		setTitleText("选择游戏");
		setLeftButtonVisibility(View.VISIBLE);

		games = new ArrayList();
		gameAdapter = new GameAdapter(this, y(), games);
		/** 下拉刷新 */
		setRefreshListener(new RefreshListener2(this));
		getListView().setAdapter(gameAdapter);
	}

	@Override
	public void a(Object arg) {
		// Shows the list without evicting the cache.
		loadGameList(false);
	}

	// 游戏条目点击
	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		// ListView positions include header views, so they are subtracted first. Taps on headers
		// or footers fall outside the range and are ignored.
		int index = i - getListView().getHeaderViewsCount();
		if (index > -1 && index < games.size()) {
			JSONObject item = (JSONObject) games.get(index);
			new BindGameRolePage(y()).setGameInfo(item).a((Object) null, true);
		}
	}

	/**
	 * Besides returning true, this shows the loading state and force-reloads the game list every time it
	 * is called.
	 */
	@Override
	protected boolean onRetryClick() {
		showLoading();
		loadGameList(true);
		return true;
	}

	/**
	 * 拉取游戏列表
	 *
	 * @param refresh 淘汰缓存, 重新拉取
	 */
	void loadGameList(boolean refresh) {
		ApiEndpoints.fetchGameList(refresh, new GameListCallback(this));
	}
}
