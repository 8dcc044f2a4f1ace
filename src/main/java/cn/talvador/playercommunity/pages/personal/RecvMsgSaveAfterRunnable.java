/*
 * Runnable queued by RecvMsgSettingCallback after the server accepts a new receive-message
 * setting. It copies the public account page's checkbox state into conversation.recvMsgSetting (1
 * when checked, 0 when not) and saves it through ConversationMessageDao. It then posts
 * REFRESH_MAIN_RECENT_MESSAGE_LIST with true.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class RecvMsgSaveAfterRunnable implements Runnable {

    final RecvMsgSettingCallback callback;

    RecvMsgSaveAfterRunnable(RecvMsgSettingCallback recvmsgsettingcallback) {
        callback = recvmsgsettingcallback;
    }

    @Override
    public void run() {
        if (callback.page.receiveMsgCheckBox.isChecked()) {
            callback.page.conversation.recvMsgSetting = 1;
        } else {
            callback.page.conversation.recvMsgSetting = 0;
        }
        ConversationMessageDao.setRecvMsgSetting(callback.page.conversation);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.valueOf(true));
    }
}
