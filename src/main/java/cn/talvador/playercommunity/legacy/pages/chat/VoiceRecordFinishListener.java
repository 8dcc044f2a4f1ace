/*
 * Turns a finished recording into a chat message. The duration goes into extras, and the file path
 * becomes the content of a type 2 message for the page's target and current user. The message is
 * sent through ChatMessageHandler with the page title and subtitle, then appended to the page.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceRecordHelper;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

import org.json.JSONObject;

class VoiceRecordFinishListener implements VoiceRecordHelper.VoiceRecordListener {
  
  final StartVoiceRecordRunnable outer;
  
  VoiceRecordFinishListener(StartVoiceRecordRunnable outer) {
    this.outer = outer;
  }
  
  @Override
  public void onRecordFinish(String filepath, int duration) {
    JSONObject extras = new JSONObject();
    try {
      extras.put("duration", duration);
    } catch (Exception e) {
      // A failed put leaves extras empty, but the message is still built and sent.
      e.printStackTrace();
    }
    ChatMessage message = ChatMessage.create(outer.page.chatTarget, outer.page.currentUser.uid, 2, filepath, extras);
    ChatMessageHandler.getInstance().sendMessage(message, outer.page.title, outer.page.subtitle);
    // Appended after the send call, so the page shows the message once sending has been started.
    outer.page.appendMessage(message);
  }
}
