/*
 * Click handler shared by every sent generic card. The card container carries its ChatMessage as
 * the tag. The integer _type in the message's extContent picks which page to build, and the id
 * fields that page needs are read from the same JSON.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.gamelobby.GameRoomPage;
import cn.talvador.playercommunity.pages.gamelobby.TeammateEvaluateListPage;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;

import net.solrilor.android.lib.paginize.PageActivity;

final class GenericCardClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ChatMessage message = (ChatMessage) v.getTag();
        if (message != null) {
            // "_type" selects the page to open: group, game room or teammate evaluations
            switch (message.extContent.optInt("_type")) {
            // optInt gives 0 for a missing _type. That value, like any value other than 1 to 3,
            // matches no case, so the click does nothing.
            case 1:
                new GroupInfoPage2((PageActivity) v.getContext())
                        .setGroupId(message.extContent.optInt("group_id")).a(null, true);
                break;
            case 2:
                new GameRoomPage((PageActivity) v.getContext(), message.extContent.optInt("room_id"))
                        .setRoleId(message.extContent.optLong("role_id")).a(null, true);
                break;
            case 3:
                new TeammateEvaluateListPage((PageActivity) v.getContext())
                        .setRoleId(message.extContent.optLong("role_id")).a(null, true);
                break;
            }
        }
    }
}
