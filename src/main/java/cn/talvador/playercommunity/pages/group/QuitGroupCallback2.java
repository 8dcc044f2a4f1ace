/*
 * Handles the reply to quitting the group. On success it removes the group's local data (its
 * conversation row, its chat message storage and its chat images), posts a refresh of the main
 * recent list, and moves to MainPage. On failure it shows the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import org.json.JSONObject;

class QuitGroupCallback2
    implements ResponseCallback
{

    @Override
    public void onResult(JSONObject result, int errCode, String errMsg)
    {
        // Closes the loading page that QuitGroupConfirmListener showed, on both outcomes.
        LoadingPage.dismiss(listener.page.y());
        if (errCode == 0)
        {
            ToastUtil.show("\u60A8\u5DF2\u6210\u529F\u9000\u51FA\u8BE5\u591A\u4EBA\u5BF9\u8BDD");
            // Uses the same type 1 and group id as GroupInfoPage's lookup, so the row read by the
            // sticky and receive switches is removed.
            ConversationMessageDao.deleteByTypeAndSender(1, listener.page.groupId);
            EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, Boolean.valueOf(true));
            ChatMessageStorage.getInstance().closeFor(MessageKey.of(1, listener.page.groupId));
            ChatImageDao.deleteByTypeAndTarget(1, listener.page.groupId);
            listener.page.e(Integer.valueOf(1));
            listener.page.v().a(MainPage.class, true);
        } else
        {
            ToastUtil.show(errMsg);
        }
    }

    final QuitGroupConfirmListener listener;

    QuitGroupCallback2(QuitGroupConfirmListener listener)
    {
        this.listener = listener;
    }
}
