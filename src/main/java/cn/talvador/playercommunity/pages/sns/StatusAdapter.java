/*
 * Feeds page.statuses to the friend-status list and leaves view creation and binding to the page.
 * It sorts rows into four view types, and each time the data changes it sets the header background
 * and the empty tip from the row count.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class StatusAdapter extends
			BaseListAdapter {
final SnsFriendStatusPage page;
		public StatusAdapter(final SnsFriendStatusPage page, Context context,
List<SNSStatus> data) {
			super(context, data);
			this.page = page;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			page.headerView.setBackgroundResource(page.adapter.getCount()
					> 0 ? R.color.color_fff
					: R.color.transparent);
			page.emptyTips.setVisibility(getCount() > 0 ? View.GONE
					: View.VISIBLE);
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value getItemViewType returns, which are 0 to 3.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			final SNSStatus status = (SNSStatus) page.statuses.get(position);
			if (status.type == 2) {
				return 3;
			}
			final JSONObject json = status.getContent();
			if (json == null) {
				return 0;
			} else if (json.isNull("photo_urls")) {
				return 0;
			} else {
				final JSONArray photoUrls = json.optJSONArray("photo_urls");
				if (photoUrls != null) {
					if (photoUrls.length() > 0) {
						if (photoUrls.length() > 1) {
							return 2;
						} else {
							return 1;
						}
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			// The type is computed once and passed to both calls, so the created view and its
			// binding agree.
			final View view = page.createStatusItem(convertView, parent, type);
			return page.bindStatusItem(view, type, position);
		}
	}
