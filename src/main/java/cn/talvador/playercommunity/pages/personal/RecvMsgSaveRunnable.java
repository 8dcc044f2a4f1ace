/*
 * Does the same work as RecvMsgSaveAfterRunnable but takes PublicAccountInfoPage directly. It
 * reads receiveMsgCheckBox, stores 1 or 0 in conversation.recvMsgSetting, saves the conversation
 * and asks the recent-message list to refresh. The checkbox must already show the wanted state,
 * and conversation must be set, when this runs.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class RecvMsgSaveRunnable implements Runnable {

    final PublicAccountInfoPage page;

    RecvMsgSaveRunnable(PublicAccountInfoPage publicaccountinfopage) {
        page = publicaccountinfopage;
    }

    @Override
    public void run() {
        if (page.receiveMsgCheckBox.isChecked()) {
            page.conversation.recvMsgSetting = 1;
        } else {
            page.conversation.recvMsgSetting = 0;
        }
        ConversationMessageDao.setRecvMsgSetting(page.conversation);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.valueOf(true));
    }
}
