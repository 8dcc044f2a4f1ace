/*
 * Feeds page.roomList to the list. Each row is inflated once and given a click listener, then
 * rebound for whatever room its position holds, with that position stored as the view's tag.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talvador.playercommunity.R;

import java.util.ArrayList;

/**
 * Rows of TeammateEvaluateListPage: one room each, tagged with its position for the click.
 */
class RoomListAdapter3 extends BaseAdapter {
    final TeammateEvaluateListPage page;

    RoomListAdapter3(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.roomList.size();
    }

    @Override
    public Object getItem(int position) {
        return page.roomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(page.y()).inflate(R.layout.talvador_page_teammate_evaluate_list_item, null);
            // The listener is attached only when a row is first inflated, and a recycled row keeps
            // it. So a click has to read the current position from the tag set below.
            convertView.setOnClickListener(new TeammateEvaluateListPage.OnExpandOrCollapseRoomItemListener(page));
        }
        RoomData room = (RoomData) getItem(position);
        ArrayList icons = page.findHeroIcons(convertView);
        page.bindRoomItem(convertView, room.data);
        page.bindHeroIcons(icons, room.data);
        // The tag is set on every bind, so it always matches the room now shown.
        convertView.setTag(Integer.valueOf(position));
        return convertView;
    }
}
