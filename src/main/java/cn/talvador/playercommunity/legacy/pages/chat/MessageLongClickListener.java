/*
 * On a long-press, looks up the message at the tag's Integer position. Type 1 messages trigger a
 * member info request for the sender and consume the event; every other type returns false, so the
 * press is not consumed.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatItemListenerFactory owner;

    MessageLongClickListener(ChatItemListenerFactory factory) {
        this.owner = factory;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        ChatMessage message = ((ConversationItem) owner.owner.messageAdapter.getItem(position)).getMessage();
        if (message.msgType != 1) return false;
        // The third argument is false here, while AvatarClickListener passes true.
        // MentionInsertCallback inserts the name once the result arrives.
        ApiEndpoints.fetchGroupMemberInfo(message.targetId, message.senderId, false, new MentionInsertCallback(this));
        return true;
    }
}
