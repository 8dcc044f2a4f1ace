package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

@ListenerMarker
class TeammateEvaluateListPage$OnExpandOrCollapseRoomItemListener implements View.OnClickListener {
    final TeammateEvaluateListPage page;

    TeammateEvaluateListPage$OnExpandOrCollapseRoomItemListener(TeammateEvaluateListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position into the sorted roomList. Any other tag makes the
        // click a no-op.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            // The list's roleId becomes the detail page's reviewer role.
            new TeammateEvaluateDetailPage(page.y())
                    .bindRoomData(page.roleId, (RoomData) page.roomList.get(position))
                    .a((Object) null, true);
        }
    }
}
