/*
 * Asks for confirmation before resending the message at the tapped position. The position is read
 * from the tag now and handed to ResendConfirmListener, which does the work on confirm.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class ResendClickListener implements View.OnClickListener {
    final ChatItemListenerFactory owner;

    ResendClickListener(ChatItemListenerFactory factory) {
        this.owner = factory;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        new QuestionAlertPage(owner.owner.y())
                .setContent("重发该消息？")
                .setButtonClickListener(new ResendConfirmListener(this, position))
                .w();

    }
}
