/*
 * When a location lookup returns, stores its longitude and latitude on the page and redraws the
 * list; an empty result is ignored.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;

class LocateFinishedListener implements LocationUtils.OnLocateFinishedListener {
    final PageRefreshListener outer;
    LocateFinishedListener(PageRefreshListener pagerefreshlistener) {
        outer = pagerefreshlistener;
    }

    @Override
    public void onLocateFinished(String location) {
        if (!TextUtils.isEmpty(location)) {
            // The string is split on '#', and fields 1 and 2 are read as longitude and latitude,
            // so "a#116.4#39.9" gives 116.4 and 39.9.
            String mlocations[] = location.split("#");
            outer.page.longitude = Double.valueOf(mlocations[1]);
            outer.page.latitude = Double.valueOf(mlocations[2]);
            outer.page.adapter.notifyDataSetChanged();
        }
    }
}
