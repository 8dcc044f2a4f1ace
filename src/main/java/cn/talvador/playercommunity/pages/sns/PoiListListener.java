/*
 * Receives the asynchronous POI lookup started by LocationPickPage. A result list is sorted by d()
 * and pushed into the page's lists and adapter. A null result shows the retry error.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.util.LocationUtils;

import java.util.Collections;
import java.util.List;

class PoiListListener implements LocationUtils.OnGetPoiListFinishedListener {
    final LocationPickPage page;

    PoiListListener(LocationPickPage page) {
        this.page = page;
    }

    @Override
    public void onGetPoiListFinished(List poiResults) {
        // An empty but non-null list still counts as success and shows content, with no rows.
        if (poiResults != null) {
            // The sort works on the delivered list in place, so both places and the appended copy
            // in allPlaces come out ordered.
            Collections.sort(poiResults, new PlaceDistanceComparator(this));
            page.places = poiResults;
            page.allPlaces.addAll(poiResults);
            // The adapter is refreshed before showContent, so the list has rows when it becomes
            // visible.
            page.placeAdapter.notifyDataSetChanged();
            page.showContent();
        } else {
            page.showRetryError();
        }
    }
}
