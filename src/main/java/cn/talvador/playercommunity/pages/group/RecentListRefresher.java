/*
 * Background task queued by SetMsgRecvSettingCallback after a successful change. It copies the
 * page's receive checkbox into the local conversation row, saves it and asks the main recent list
 * to refresh.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class RecentListRefresher
    implements Runnable
{

    @Override
    public void run()
    {
        // The callback has already set the checkbox from the new setting, so checked here stores 1
        // and unchecked stores 0.
        if (callback.page.msgRecvCheckBox.isChecked())
            callback.page.conversationMessage.recvMsgSetting = 1;
        else
            callback.page.conversationMessage.recvMsgSetting = 0;
        ConversationMessageDao.setRecvMsgSetting(callback.page.conversationMessage);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.valueOf(true));
    }

    final SetMsgRecvSettingCallback callback;

    RecentListRefresher(SetMsgRecvSettingCallback callback)
    {
        this.callback = callback;
    }
}
