/*
 * Adapter for GroupInfoPage that shows member avatars and nicknames from a list of JSON objects,
 * plus an add-member cell. getView binds a row only when its position equals the parent's current
 * child count; for any other position the view is returned as it is.
 */
package cn.talvador.playercommunity.pages.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class MemberLogoAdapter extends BaseListAdapter
{
	final GroupInfoPage owner;

	public MemberLogoAdapter(GroupInfoPage page, Context context,
			List<JSONObject> items)
	{
		super(context, items);
		owner = page;

		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, giving 0 rows.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.talvador_page_temp_group_member_logo_list_item,
					null);
		}
		// Example: with 3 children already in the parent, position 3 is bound, while position 1
		// gets convertView back without new data.
		if (parent.getChildCount() == position) {
			CircleImageView logoView = (CircleImageView) ViewFinder
					.findCachedView(convertView, R.id.iv_member_avatar);
			JSONObject mData = (JSONObject) this.items.get(position);
			String _logo = mData.optString("addMemberIcon");
			// An item whose addMemberIcon key holds the string addMemberIcon is the add-member
			// cell, with a fixed icon and an empty nickname; all other items are treated as
			// members.
			if (_logo.equals("addMemberIcon")) {
				logoView.setImageResource(R.drawable.talvador_add_member_icon);
				((TextView) ViewFinder.findCachedView(convertView,
						R.id.tv_member_nickname)).setText("");
			} else {
				// Member avatars load from avatar_url, with the default avatar as fallback.
				ImageCacheManager.display(logoView,
						mData.optString("avatar_url"),
						R.drawable.user_default_avatar);

				((TextView) ViewFinder.findCachedView(convertView,
						R.id.tv_member_nickname)).setText(mData
						.optString("nickname"));
			}
		}
		return convertView;
	}
}
