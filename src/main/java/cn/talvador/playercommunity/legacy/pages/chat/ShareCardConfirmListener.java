/*
 * When the share-card question is confirmed, packs the contact's avatar URL, nickname, yyid and
 * uid into JSON and sends it as a type 7 message with a fixed text. Cancelling does nothing.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.pojo.ContactItem;

import org.json.JSONException;
import org.json.JSONObject;

class ShareCardConfirmListener implements QuestionAlertPage.OnButtonClickListener {
  
  final ChatPage page;
  final ContactItem card;
  
  ShareCardConfirmListener(ChatPage page, ContactItem card) {
    this.page = page;
    this.card = card;
  }
  
  @Override
  public void onConfirmed() {
    JSONObject json = new JSONObject();
    try {
      json.put("avatar_url", card.avatarUrl);
      json.put("nickname", card.name);
      json.put("yyid", card.yyid);
      json.put("uid", card.id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // If a put throws, the later keys are skipped, but the message is still sent with the partial
    // object.
    page.sendMessage(7, "[分享名片]", json);
  }
  
  @Override
  public void onCanceled() {
  }
}
