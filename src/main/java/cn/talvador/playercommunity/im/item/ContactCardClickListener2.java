/*
 * Handles taps on a contact card: it reads the ChatMessage that
 * ReceivedContactCardItem.bindViewHolder stored as the tapped view's tag, then builds a
 * UserInfoPage for the card's uid and nickname.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import net.solrilor.android.lib.paginize.PageActivity;

final class ContactCardClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ChatMessage message = (ChatMessage) view.getTag();
        // A view with no tag yet is ignored; a missing uid or nickname reads as 0 or the empty
        // string.
        if (message != null) {
            new UserInfoPage((PageActivity) view.getContext())
                    .setTargetUser(message.extContent.optInt("uid"),
                            message.extContent.optString("nickname"))
                            .a(null, true);
        }
    }
}
