/*
 * Applies room info, delivered through a ResultCallback, to a ChatPage. On a successful, non-empty
 * JSON result it stores the object as the page extras and picks the right-hand button icon, and
 * sometimes the title, from the page's target type and the result's ext_msg_type.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.R;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class ChatRoomInfoCallback implements ResultCallback {
  
  final ChatPage page;
  final String roomName;
  
  ChatRoomInfoCallback(ChatPage page, String name) {
    this.page = page;
    roomName = name;
  }
  
  @Override
  public void onResult(Object data, boolean isCache, int id, int errorCode, String errorMsg) {
    // data must be a JSONObject or null; any other type fails this cast.
    handleChatInfo((JSONObject) data, isCache, id, errorCode, errorMsg);
  }
  
  public void handleChatInfo(JSONObject data, boolean isCache, int id, int errorCode, String errorMsg) {
    // An error code, null data or an empty object leaves the page untouched.
    if (0 == errorCode && null != data && 0 < data.length()) {
      page.extras = data;
      // Chat target type: 1 group, 2 user, 3 game lobby
      if (1 == page.chatTarget.msgType) {
        // ext_msg_type defaults to 1 when absent, so only an explicit 3 selects the lobby icon.
        if (3 == data.optInt("ext_msg_type", 1)) {
          page.setRightButtonIcon(page.A().getDrawable(R.drawable.btn_chat_group_game_lobby));
        } else {
          page.setRightButtonIcon(page.A().getDrawable(R.drawable.btn_chat_group_profile));
        }
      } else if (2 == page.chatTarget.msgType) {
        page.setRightButtonIcon(page.A().getDrawable(R.drawable.btn_chat_user_profile));
        // For example, msgType 2 with ext_msg_type 3 gets the user profile icon and a title
        // formatted with the room name.
        if (3 == data.optInt("ext_msg_type", 1)) {
          page.setTitleText(String.format("陪玩房间（%s）", roomName));
        }
      } else if (3 == page.chatTarget.msgType) {
        page.setRightButtonIcon(page.A().getDrawable(R.drawable.btn_chat_group_game_lobby));
      }
    }
  }
}
