/*
 * Stores located coordinates on the page and redraws the list; the redraw happens even when the
 * location string is null or empty.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;

class LocateFinishedListener2 implements LocationUtils.OnLocateFinishedListener {
		final SnsFriendStatusPage page;

		LocateFinishedListener2(final SnsFriendStatusPage page) {
			this.page = page;
		}

		@Override
		public void onLocateFinished(String locateStr) {
			if (!TextUtils.isEmpty(locateStr)) {
				// The string is split on "#", with field 1 read as longitude and field 2 as
				// latitude; for example "x#120.1#30.2" gives longitude 120.1 and latitude 30.2.
				String[] s = locateStr.split("#");
				page.longitude = Double.valueOf(s[1]);
				page.latitude = Double.valueOf(s[2]);
			}
			page.adapter.notifyDataSetChanged();
		}
	}
