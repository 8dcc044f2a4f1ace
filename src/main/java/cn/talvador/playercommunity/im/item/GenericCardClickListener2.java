/*
 * Sends taps on a generic card to one of five pages. The ChatMessage arrives as the tag that
 * ReceivedGenericCardItem.bindViewHolder set on the card container. Its extContent JSON supplies
 * both the card type and the ids each page needs. Because org.json's optInt and optLong return 0
 * for missing keys, a card that lacks a field still builds its page with a zero id, except in case
 * 4.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.gamelobby.TeammateImpressPage;
import cn.talvador.playercommunity.pages.gamelobby.GameRoomPage;
import cn.talvador.playercommunity.pages.gamelobby.RoomCandidatePage;
import cn.talvador.playercommunity.pages.gamelobby.TeammateEvaluateListPage;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;

import net.solrilor.android.lib.paginize.PageActivity;

final class GenericCardClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ChatMessage message = (ChatMessage) view.getTag();
        if (message != null) {
            // the card's "_type" selects which page is opened
            final int type = message.extContent.optInt("_type");
            // Any type outside 1 to 5 matches no case and the tap does nothing, including 0 when
            // "_type" is absent or not numeric.
            switch (type) {
                // Type 1 builds a group info page for group_id with mode 2.
                case 1: {
                    new GroupInfoPage2((PageActivity) view.getContext())
                            .setGroupId(message.extContent.optInt("group_id"))
                            .setMode(2)
                            .a(null, true);
                    break;
                }
                // Type 2 needs both ids: room_id goes to the constructor and role_id is set
                // afterwards.
                case 2: {
                    new GameRoomPage((PageActivity) view.getContext(),
                            message.extContent.optLong("room_id"))
                            .setRoleId(message.extContent.optLong("role_id"))
                            .a(null, true);
                    break;
                }
                case 3: {
                    new TeammateEvaluateListPage((PageActivity) view.getContext())
                            .setRoleId(message.extContent.optLong("role_id"))
                            .a(null, true);
                    break;
                }
                // Type 4 is the only case that checks its ids. With room_id 12 and role_id 0 the
                // page is skipped, because 0 is also what optLong returns for an absent key.
                case 4: {
                    long roleId = message.extContent.optLong("role_id");
                    long roomId = message.extContent.optLong("room_id");
                    if (roleId > 0 && roomId > 0) {
                        new RoomCandidatePage((PageActivity) view.getContext(), roomId, roleId)
                                .a(null, true);
                    }
                    break;
                }
                // Type 5 takes the user id from the application's current user info, not from the
                // card; only the role comes from the message.
                case 5: {
                    int uid = TalvadorApplication.getInstance().getUserInfo().uid;
                    long roleId = message.extContent.optLong("role_id");
                    new TeammateImpressPage((PageActivity) view.getContext(), uid, roleId)
                            .a(null, true);
                    break;
                }
            }

        }
    }
}
