package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Handles taps on a message's content view. It gets the message at the tag's Integer position,
 * then hands content type 3 to ImagePreviewTask on TaskExecutor and ignores every other type.
 */
class ImageClickListener implements View.OnClickListener {
    final ChatItemListenerFactory owner;

    ImageClickListener(ChatItemListenerFactory factory) {
        this.owner = factory;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The adapter item must be a ConversationItem, or the cast throws.
        ConversationItem item = (ConversationItem) owner.owner.messageAdapter.getItem(position);
        ChatMessage message = item.getMessage();
        if (message.getContentType() == 3) {
            TaskExecutor.execute(new ImagePreviewTask(this, message));
        }
    }
}
