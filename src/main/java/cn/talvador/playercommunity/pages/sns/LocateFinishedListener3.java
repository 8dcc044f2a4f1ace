/*
 * Stores the coordinates from a located result on the hot-topic page and redraws the list so rows
 * can use them.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;

class LocateFinishedListener3 implements LocationUtils.OnLocateFinishedListener {
    final SnsHotTopicPage page;

    LocateFinishedListener3(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public void onLocateFinished(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The result is '#'-separated, with longitude at index 1 and latitude at index 2. For
            // example, "a#116.4#39.9" gives longitude 116.4 and latitude 39.9.
            String[] dataStr = str.split("#");
            page.longitude = Double.valueOf(dataStr[1]);
            page.latitude = Double.valueOf(dataStr[2]);
        }
        // The redraw runs even for an empty result, and then the rows keep the previous
        // coordinates.
        page.adapter.notifyDataSetChanged();
    }
}
