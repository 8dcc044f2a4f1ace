/*
 * Handles the reply to a quit-group request with the same cleanup as dissolving. The loading page
 * is dismissed in every case. On error code 0 it shows a toast, deletes the group's messages and
 * chat images (type 1 with the group id), posts a refresh to the main recent list, closes the
 * group's message storage, clears groupInfo and calls v().a(MainPage.class, true). Any other code
 * shows the server's message.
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

class QuitGroupCallback implements ResponseCallback {
  final GroupInfoPage2 page;

  QuitGroupCallback(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject json, int errorCode, String errorMessage) {
    LoadingPage.dismiss(page.y());

    if (0 == errorCode) {
      ToastUtil.show("您已成功退出该群");
      ConversationMessageDao.deleteByTypeAndSender(1,page.groupId);
      EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST,true);
      ChatMessageStorage.getInstance().closeFor(
          MessageKey.of(1, page.groupId));
      ChatImageDao.deleteByTypeAndTarget(1, page.groupId);
      page.groupInfo = null;
      page.v().a(MainPage.class, true);

    } else {
      ToastUtil.show(errorMessage);
    }
  }
}
