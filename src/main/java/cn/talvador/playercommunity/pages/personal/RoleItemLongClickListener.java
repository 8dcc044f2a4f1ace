/*
 * Handles long presses on role rows. With one role or none, it shows a toast refusing deletion.
 * Otherwise it maps the row position to a role and opens an option menu titled with the role name,
 * whose single delete item unbinds that role through DeleteRoleMenuListener.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class RoleItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RoleListPage page;
	
	RoleItemLongClickListener(RoleListPage page) {
		this.page = page;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if ((page.roles.size() <= 1)) {
			ToastUtil.show("至少要保留一个角色，无法删除");
		} else {
			// Subtracting the header count turns list positions into roles indices. The footer add
			// button gives an index past the end, which the range check ignores.
			int index = position - page.getListView().getHeaderViewsCount();
			
			if (index > -1 && index < page.roles.size()) {
				JSONObject role = (JSONObject) page.roles.get(index);
				
				OptionMenuPage optionMenu = new OptionMenuPage(page.y());
				optionMenu.setTitle(role.optString("role_name"));
				optionMenu.addItem("删除", true);
				optionMenu.setOnItemClickListener(new DeleteRoleMenuListener(this, role));
				optionMenu.w();
			}
		}
		
		return true;
	}
}
