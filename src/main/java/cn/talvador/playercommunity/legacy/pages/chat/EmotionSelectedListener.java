/*
 * Turns a picked emotion into a chat message of type 6 that carries the emotion text, with an
 * extras object holding the emotion's id.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.lib.emotion.EmotionSelector;

import org.json.JSONObject;

class EmotionSelectedListener implements EmotionSelector.OnEmotionSelectedListener {
  
  final ChatPage page;
  
  EmotionSelectedListener(ChatPage page) {
    this.page = page;
  }

  @Override
  public void onEmotionSelected(int emotionId, String text) {
    JSONObject extras = new JSONObject();
    try {
      extras.put("id", emotionId);
    } catch (Exception e) {
      // ignore
    }
    // If the put failed, the message is still sent, with empty extras.
    page.sendMessage(6, text, extras);
  }
}
