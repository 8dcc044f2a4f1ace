/*
 * When the dialog is confirmed, sets sub type 256 on the message at the saved position, stores it,
 * asks ChatMessageHandler to resend it and refreshes the item's status. Canceling does nothing.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.SentMessageItem;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class ResendConfirmListener implements QuestionAlertPage.OnButtonClickListener {

    final ResendClickListener owner;
    final int position;

    ResendConfirmListener(ResendClickListener listener, int position) {
        this.owner = listener;
        this.position = position;
    }

    @Override
    public void onConfirmed() {
        // The position was read when the dialog opened, but the lookup uses the adapter's list as
        // it is at confirm time.
        ConversationItem messageItem = (ConversationItem) owner.owner.owner.messageAdapter.getItem(position);
        ChatMessage chatMessage = messageItem.getMessage();
        chatMessage.getContentType();
        chatMessage.setSubType(256);
        // The update is saved before the resend is requested, so the stored record already carries
        // sub type 256.
        ChatMessageStorage.getInstance().updateMessage(chatMessage);
        // After the resend call, the item, which must be a SentMessageItem, redraws its send
        // status.
        ChatMessageHandler.getInstance().resendMessage(chatMessage);
        ((SentMessageItem) messageItem).updateSendStatus();
    }

    @Override
    public void onCanceled() {

    }
}
