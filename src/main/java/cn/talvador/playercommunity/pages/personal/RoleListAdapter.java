/*
 * Binds each role JSON object to a recycled list-item view: name, server, avatar and game-logo
 * images, a current-use marker whose rule depends on the page's listType, and an authentication
 * label with an auth button for roles that are not authenticated. Views are looked up through
 * ViewFinder.findCachedView. The items list is the page's own roles list, so changes the page
 * makes show up after notifyDataSetChanged.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.dotalegends.DTLManager;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;

import java.util.List;

import org.json.JSONObject;

class RoleListAdapter extends BaseListAdapter {
	final RoleListPage page;

	public RoleListAdapter(RoleListPage page, Context context, List items) {
		super(context, items);

		this.page = page;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled rows keep their previous state, which is why each visibility below is set
			// on both branches rather than only when shown.
			view = inflater.inflate(R.layout.talvador_page_personal_game_role_list_item, null);
		}

		JSONObject role = (JSONObject) getItem(position);
		if (role != null) {
			((TextView) ViewFinder.findCachedView(view, R.id.tv_role_name)).setText(role
					.optString("role_name"));
			((TextView) ViewFinder.findCachedView(view, R.id.tv_server_name)).setText(role
					.optString("server_part_name"));
			// Both images pass game_default_avatar as their fallback resource.
			ImageCacheManager.display((ImageView) ViewFinder.findCachedView(view,
					R.id.iv_role_avatar), role.optString("role_icon"),
					R.drawable.game_default_avatar);
			ImageCacheManager.display((ImageView) ViewFinder.findCachedView(view,
					R.id.iv_server_icon), role.optString("game_logo_url"),
					R.drawable.game_default_avatar);

			// 设置当前在用图标
			boolean showCurrentUse = false;
			ImageView curRoleIcon = (ImageView) ViewFinder.findCachedView(view,
					R.id.iv_role_current_use);
			// The game-room selector and lobby switcher ask GameLobbyCache whether this role is
			// the current room, and the Dota switcher asks DTLManager.isSameStatus. Every other
			// list type leaves showCurrentUse false, so the marker stays hidden.
			boolean isPartyRoomSelector = page.listType == RoleListType.RoleList_GameRoom_Selector;
			boolean isSwitcher = page.listType == RoleListType.RoleList_GameLobby_Switcher;
			boolean isDotaSwitcher = page.listType == RoleListType.RoleList_Dota_Legends_Switcher;
			if (isPartyRoomSelector || isSwitcher) {
				GameLobbyCache cache = GameLobbyCache.getInstance();
				showCurrentUse = cache.isCurrentRoom(role);
			} else if (isDotaSwitcher) {
				DTLManager dtlManager = DTLManager.getInstance();
				showCurrentUse = dtlManager.isSameStatus(role);
			}
			if (showCurrentUse) {
				curRoleIcon.setVisibility(View.VISIBLE);
			} else {
				curRoleIcon.setVisibility(View.GONE);
			}

			// 设置认证状态
			TextView tvAuthState = (TextView) ViewFinder
					.findCachedView(view, R.id.tv_auth_state);
			Button authBtn = (Button) ViewFinder.findCachedView(view, R.id.btn_auth);
			// Only auth_status 1 counts as authenticated. A missing field reads as 0 through
			// optInt, so the row shows as unauthenticated with the auth button visible.
			if (role.optInt("auth_status") == 1) {
				tvAuthState.setEnabled(true);
				tvAuthState.setText("已认证");
				authBtn.setVisibility(View.GONE);
			} else {
				tvAuthState.setEnabled(false);
				tvAuthState.setText("未认证");
				authBtn.setVisibility(View.VISIBLE);

				// A new listener is attached on every bind, so a recycled row's button always
				// opens authentication for the role it currently shows.
				authBtn.setOnClickListener(new AuthButtonClickListener(this, role));
			}
		}

		// 最后一item不显示分隔线
		ViewFinder.findCachedView(view, R.id.view_divider).setVisibility(
				position == items.size() - 1 ? View.GONE : View.VISIBLE);

		return view;
	}
}
