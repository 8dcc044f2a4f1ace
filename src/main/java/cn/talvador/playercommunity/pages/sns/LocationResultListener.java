/*
 * Turns a location string from LocationUtils into two doubles and passes them to
 * ReleaseStatusPage.sendStatus; a null or empty string sends 0.0 for both.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;

class LocationResultListener implements LocationUtils.OnLocateFinishedListener {
    final ReleaseStatusPage page;

    LocationResultListener(ReleaseStatusPage releasestatuspage) {
        this.page = releasestatuspage;
    }

    @Override
    public void onLocateFinished(String s) {
        double d2;
        double d1;
        // Example: a string whose split gives [x, 116.4, 39.9] yields d1 = 116.4 and d2 = 39.9;
        // the split must give at least three parts.
        if (!TextUtils.isEmpty(s)) {
            // "#"-separated, longitude at index 1 and latitude at index 2
            String as[] = s.split("#");
            d1 = Double.valueOf(as[1]).doubleValue();
            d2 = Double.valueOf(as[2]).doubleValue();
        } else {
            d1 = 0.0;
            d2 = 0.0;
        }
        this.page.sendStatus(d1, d2);
    }
}
