/*
 * Handles the reply to a dissolve-group request for GroupInfoPage2. The loading page is dismissed
 * whatever the result. On error code 0 it shows a toast, deletes the group's conversation messages
 * and chat images (type 1 with the group id), posts a refresh event for the main recent-message
 * list, closes the group's chat message storage, clears groupInfo and calls v().a(MainPage.class,
 * true). Otherwise it shows the server's message.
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

class DissolveGroupCallback implements ResponseCallback {
  final GroupInfoPage2 page;

  DissolveGroupCallback(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject json, int errorCode, String errorMessage) {
    LoadingPage.dismiss(page.y());

    if (errorCode == 0) {
      ToastUtil.show("该群已被解散");
      ConversationMessageDao.deleteByTypeAndSender(1, page.groupId);
      EventBus.getInstance().post(
          EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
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
