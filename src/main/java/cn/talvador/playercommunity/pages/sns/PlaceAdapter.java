/*
 * Renders each row of LocationPickPage's place list: a name, a value with an "m" suffix, and a
 * divider. It reuses recycled rows and cached child lookups, and hides the divider under the last
 * row so the list ends without a trailing line.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

class PlaceAdapter extends BaseListAdapter {
    final LocationPickPage page;

    public PlaceAdapter(LocationPickPage page, Context context, List items) {
        super(context, items);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talvador_page_sns_status_location_place_list_item, null);
        }

        // Items are expected to be com.tencent.b.a.g instances, as delivered by PoiListListener.
        final com.tencent.b.a.g place = (com.tencent.b.a.g) getItem(position);
        ((TextView) ViewFinder.findCachedView(convertView,
                R.id.tv_place_name)).setText(place.a());
        ((TextView) ViewFinder.findCachedView(convertView,
                R.id.tv_place_distance)).setText(place.d() + "m");
        // The divider is gone only on the final row. With 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
