/*
 * Lists the current user's bound game roles, with behavior chosen by listType: the title, which
 * roles are kept, what a tap does and where adding a role leads. showContentDirectly builds the
 * list, footer add button, adapter and listeners. loadRoles then fetches through ApiEndpoints into
 * RoleListLoadCallback, which fills roles and calls filterRoles. The page registers for
 * TALVADOR_GAME_ROLE_AUTH_RESULT in the constructor, unregisters in o(), and reloads after a
 * successful auth result. listType must be set before d() runs, because showContentDirectly and
 * the switch in filterRoles read it.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.dotalegends.DTLManager;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyUtils;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator;

import org.json.JSONObject;

public class RoleListPage extends ListPage implements EventListener {
	private EventBus eventBus = EventBus.getInstance();

	UserInfo currentUser;
	RoleListAdapter adapter;
	/**
	 * This list is shared with the adapter and all the callbacks. It is created in
	 * showContentDirectly, so it stays null until then.
	 */
	protected List roles;
	
	RoleListType listType;
	/**
	 * Consulted only when serverPartName is non-null; onItemClick then accepts only roles whose
	 * server_part_id equals this id.
	 */
	private int serverPartId;
	private String serverPartName;
	
	public RoleListPage(PageActivity activity) {
		super(activity);
		
		eventBus.register(EventType.TALVADOR_GAME_ROLE_AUTH_RESULT, this);
		currentUser = TalvadorApplication.getInstance().getUserInfo();
	}
	
	public RoleListPage setListType(RoleListType listType) {
		this.listType = listType;
		return this;
	}
	
	public RoleListPage setServerPart(int serverPartId, String serverPartName) {
		this.serverPartId = serverPartId;
		this.serverPartName = serverPartName;
		return this;
	}
	
	@Override
	public void d(Object state) {
		showContentDirectly();
	}
	
	@Override
	public boolean i_() {
		boolean intercepted = false;
		
		// For the two selector types this calls v().a(2, true) and reports the event as handled;
		// every other type keeps the inherited result.
		if (listType == RoleListType.RoleList_GameLobby_Selector 
				|| listType == RoleListType.RoleList_Dota_Legends_Selector) {
			v().a(2, true);
			intercepted = true;
		} else {
			intercepted = super.i_();
		}
		
		return intercepted;
	}
	
	@Override
	protected void onLeftButtonClick() {
		if (listType == RoleListType.RoleList_GameLobby_Selector
				|| listType == RoleListType.RoleList_Dota_Legends_Selector) {
			// The same two-page pop as i_(), animated from the left.
			v().a(2, true, PageAnimator.AnimationDirection.FROM_LEFT);
		} else {
			super.onLeftButtonClick();
		}
	}
	
	@Override
	public void b(Object state) {
		// Only a Boolean true state starts a list refresh; any other state is ignored.
		if (state != null && state instanceof Boolean) {
			if ((Boolean) state) {
				getListView().startRefresh(null);
			}
		}
	}
	
	@Override
	public void o() {
		eventBus.unregister(this);
	}
	
	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case TALVADOR_GAME_ROLE_AUTH_RESULT:
			JSONObject json = (JSONObject) event.data;
			
			// 角色认证成功
			if (json.optInt("result") == 1) {
				// Always forces a reload; the loading overlay is shown only when v().f() is a
				// RoleListPage.
				loadRoles(true, v().f() instanceof RoleListPage);
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int index = position - getListView().getHeaderViewsCount();
		
		if (index >= 0 && index < roles.size()) {
			JSONObject role = (JSONObject) roles.get(index);
			int gameId = role.optInt("game_id");
			
			// In the personal list a tap opens a UserInfoPage. It uses setTargetRole when
			// isHeroAllianceMode holds, and setTargetDotaRole with the server part when
			// isSpecialRoomType holds. Otherwise a toast says details are not supported.
			if (listType == RoleListType.RoleList_Personal) {
				if (GameLobbyUtils.isHeroAllianceMode(role.optInt("game_id"))) {
					UserInfoPage page = new UserInfoPage(y());
					page.setTargetRole(currentUser.uid, role.optString("role_name"), 
							role.optLong("role_id"));
					page.a((Object) null, true);
				} else if (GameLobbyUtils.isSpecialRoomType(role.optInt("game_id"))) {
					UserInfoPage page = new UserInfoPage(y());
					page.setTargetDotaRole(currentUser.uid, role.optString("role_name"), 
							role.optLong("role_id"), role.optInt("server_part_id"));
					page.a((Object) null, true);
				} else {
					ToastUtil.show("当前角色不支持显示详情");
				}
			} else if (listType == RoleListType.RoleList_GameLobby_Selector
					|| listType == RoleListType.RoleList_GameLobby_Switcher
					|| listType == RoleListType.RoleList_GameRoom_Selector
					|| listType == RoleListType.RoleList_Accompany_selector) {
				// Lobby-style types accept only roles that pass isHeroAllianceMode. When a server
				// part was given, the role must belong to it; if not, the toast names that server
				// and adds a room-joining clause for RoleList_GameRoom_Selector.
				if (GameLobbyUtils.isHeroAllianceMode(gameId)) {
					if (serverPartName != null && role.optInt("server_part_id") != serverPartId) {
						StringBuilder sb = new StringBuilder();
						sb.append("需要选择\"" + serverPartName + "\"的角色");
						if (listType == RoleListType.RoleList_GameRoom_Selector) {
							sb.append("才可以加入该房间");
						}
						ToastUtil.show(sb.toString());
					} else {
						e(role);
						a_(true);
					}
				} else {
					ToastUtil.show("当前角色不支持开黑");
				}
			} else if (listType == RoleListType.RoleList_Dota_Legends_Selector
					|| listType == RoleListType.RoleList_Dota_Legends_Switcher) {
				if (GameLobbyUtils.isSpecialRoomType(gameId)) {
					// Dota types store the role in DTLManager and pass true to e() instead of the
					// role itself.
					DTLManager.getInstance().saveData(role);
					e(true);
					a_(true);
				} else {
					ToastUtil.show("当前角色不支持刀塔传奇");
				}
			}
		}
	}
	
	@Override
	protected boolean onRetryClick() {
		loadRoles(true, true);
		return true;
	}
	
	private void showContentDirectly() {
		setLeftButtonVisibility(View.VISIBLE);
		
		// Selector types get the choose-role title and switchers the switch-role title. Everything
		// else, including RoleList_Personal and RoleList_Dota_Legends_Add, gets the my-roles
		// title.
		if (listType == RoleListType.RoleList_GameLobby_Selector
				|| listType == RoleListType.RoleList_GameRoom_Selector
				|| listType == RoleListType.RoleList_Accompany_selector
				|| listType == RoleListType.RoleList_Dota_Legends_Selector) {
			setTitleText("选择角色");
		} else if (listType == RoleListType.RoleList_GameLobby_Switcher
				|| listType == RoleListType.RoleList_Dota_Legends_Switcher) {
			setTitleText("切换角色");
		} else {
			setTitleText("我的角色");
		}
		
		setRefreshListener(new RoleListRefreshListener(this));
		View addBtn = y().getLayoutInflater()
				.inflate(R.layout.talvador_page_personal_game_role_list_add_btn, null);
		// The footer is added before setAdapter and marked not selectable, so its taps reach only
		// AddRoleClickListener and not onItemClick.
		getListView().addFooterView(addBtn, null, false);
		
		addBtn.setOnClickListener(new AddRoleClickListener(this));
		
		roles = new ArrayList();
		adapter = new RoleListAdapter(this, y(), roles);
		getListView().setAdapter(adapter);
		getListView().setOnItemLongClickListener(new RoleItemLongClickListener(this));
		
		// The initial load is not forced and shows no overlay. showContent runs at once, so the
		// list stays empty until RoleListLoadCallback fills it.
		loadRoles(false, false);
		showContent();
	}
	
	void loadRoles(boolean forceRefresh, boolean showLoading) {
		if (showLoading) {
			LoadingPage.show(y());
		}
		
		ApiEndpoints.fetchRoleList(currentUser.uid, forceRefresh, new RoleListLoadCallback(this));
	}
	
	/**
	 * Keeps only roles whose game_id matches the id mapped from listType. RoleList_Personal, or
	 * any type outside the switch, keeps every role.
	 */
	final void filterRoles() {
		// 列表只保留该游戏的角色，-1 表示不限
		int gameId = -1;
		switch (listType) {
		case RoleList_GameLobby_Selector:
		case RoleList_GameLobby_Switcher:
		case RoleList_GameRoom_Selector:
		case RoleList_Accompany_selector:
			gameId = 1;
			break;
		
		case RoleList_Dota_Legends_Selector:
		case RoleList_Dota_Legends_Switcher:
		case RoleList_Dota_Legends_Add:
			gameId = 2;
			break;
		case RoleList_Personal:
		default:
			break;
		}
		
		if (gameId != -1) {
			int i = 0;
			// Removing at i and then decrementing makes the next pass re-read the same index. For
			// example, game_ids [1,2,1] filtered to 1 removes index 1, then checks index 1 again,
			// which now holds the last role.
			while (i < roles.size()) {
				JSONObject role = ((JSONObject) roles.get(i));
				
				if (role.optInt("game_id") != gameId) {
					roles.remove(i);
					i--;
				}
				
				i++;
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	void unbindRole(JSONObject role) {
		try {
			LoadingPage.show(y());
			
			JSONObject req = new JSONObject();
			// The request carries the role's id field as user_role_id, not its role_id.
			req.put("user_role_id", role.optLong("id"));
			
			ApiClient.sendRequest("/whmp/gameRole.unBind", req.toString(), 
					new UnbindRoleCallback(this, role));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("删除角色失败");
		}
	}
	
	/**
	 * Uses the same listType-to-game mapping as filterRoles. With no fixed game it opens
	 * GameChoosePage; otherwise it fetches the game list so SelectRoleCallback can open binding
	 * for that game.
	 */
	final void addRole() {
		// 不限游戏时先进入游戏选择页
		int gameId = -1;
		switch (listType) {
		case RoleList_GameLobby_Selector:
		case RoleList_GameLobby_Switcher:
		case RoleList_GameRoom_Selector:
		case RoleList_Accompany_selector:
			gameId = 1;
			break;
		
		case RoleList_Dota_Legends_Selector:
		case RoleList_Dota_Legends_Switcher:
		case RoleList_Dota_Legends_Add:
			gameId = 2;
			break;
		case RoleList_Personal:
		default:
			break;
		}
		
		if (gameId == -1) {
			GameChoosePage page = new GameChoosePage(y());
			page.a((Object) null, true);
		} else {
			try {
				LoadingPage.show(y());
				ApiEndpoints.fetchGameList(false, new SelectRoleCallback(this, gameId));
			} catch (Exception e) {
				e.printStackTrace();
				
				LoadingPage.dismiss(y());
				
				GameChoosePage page = new GameChoosePage(y());
				page.a((Object) null, true);
			}
		}
	}
}
