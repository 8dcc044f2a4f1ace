/*
 * Handles a tap on a message avatar. It looks up the tapped message through the factory's ChatPage
 * and may ask for fresh sender info, then opens either a public-account page or a user info page.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

class AvatarClickListener implements View.OnClickListener {
    final ChatItemListenerFactory owner;

    AvatarClickListener(ChatItemListenerFactory factory) {
        this.owner = factory;
    }

    // 点击头像后到个人详情页面
    @Override
    public void onClick(View v) {
        // The tag must hold a boxed Integer adapter position. A tag of another type throws
        // ClassCastException, and a null tag throws NullPointerException.
        int position = (Integer) v.getTag();
        ChatMessage message = ((ConversationItem) owner.owner.messageAdapter.getItem(position)).getMessage();
        // group member info should be updated
        if (message.msgType == 1 && message.senderId != owner.owner.currentUser.uid) {
            // The refresh is skipped for the current user's own messages. The null callback means
            // nothing here waits on the result.
            ApiEndpoints.fetchGroupMemberInfo(message.targetId, message.senderId, true, null);
        }
        // Type 3 messages that are not local open the page for the chat target rather than the
        // sender. Every other message opens the sender's profile, titled with the stored nickname
        // for the current user and with extra1 for anyone else.
        if (message.msgType == 3 && !message.isLocal()) {
            new PublicAccountInfoPage(owner.owner.y()).init(owner.owner.chatTarget.targetId, owner.owner.title).a(null, true);
        } else {
            new UserInfoPage(owner.owner.y())
                    .setTargetUser(message.senderId, message.senderId == owner.owner.currentUser.uid ? owner.owner.currentUser.nickname : message.extra1)
                    .a(null, true);
        }
    }
}
