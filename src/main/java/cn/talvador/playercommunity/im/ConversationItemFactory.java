/*
 * Maps a ChatMessage to the ConversationItem that renders it. isLocal picks the sent or the
 * received family, and the content type then picks the class. Types 1 and 4 share the text item,
 * and types 5, 9 and 10 are handled only for received messages. Any other type is logged and
 * yields null.
 */
package cn.talvador.playercommunity.im;

import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.NotificationItem;
import cn.talvador.playercommunity.im.item.ReceivedComplexMultipleItem;
import cn.talvador.playercommunity.im.item.ReceivedComplexSingleItem;
import cn.talvador.playercommunity.im.item.ReceivedContactCardItem;
import cn.talvador.playercommunity.im.item.ReceivedEmotionItem;
import cn.talvador.playercommunity.im.item.ReceivedGenericCardItem;
import cn.talvador.playercommunity.im.item.ReceivedImageItem;
import cn.talvador.playercommunity.im.item.ReceivedShareCardItem;
import cn.talvador.playercommunity.im.item.ReceivedTextItem;
import cn.talvador.playercommunity.im.item.ReceivedVoiceConversationItem;
import cn.talvador.playercommunity.im.item.SentContactCardItem;
import cn.talvador.playercommunity.im.item.SentEmotionItem;
import cn.talvador.playercommunity.im.item.SentGenericCardItem;
import cn.talvador.playercommunity.im.item.SentImageItem;
import cn.talvador.playercommunity.im.item.SentShareCardItem;
import cn.talvador.playercommunity.im.item.SentTextItem;
import cn.talvador.playercommunity.im.item.SentVoiceItem;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

public class ConversationItemFactory {

  /**
   * Callers must drop a null result before passing it to ConversationAdapter.addItem, which calls
   * methods on the item directly.
   */
  public static ConversationItem createItem(ConversationHost host, ChatMessage msg) {
    int msgType = msg.getContentType();
    if (msg.isLocal()) {// 发送单元
      // ReceivedTextItem later renders type 4 as HTML through HtmlUtils.linkify and type 1 as
      // plain text.
      if (msgType == 1 || msgType == 4) {
        return new SentTextItem(host, msg);
      } else if (msgType == 3) {
        return new SentImageItem(host, msg);
      } else if (msgType == 2) {
        return new SentVoiceItem(host, msg);
      } else if (msgType == 6) {
        return new SentEmotionItem(host, msg);
      } else if (msgType == 7) {
        return new SentContactCardItem(host, msg);
      } else if (msgType == 8) {
        return new SentGenericCardItem(host, msg);
      } else if (msgType == 11) {
        return new SentShareCardItem(host, msg);
      }
      // A local message of type 5, 9, 10 or any unlisted type ends here and returns null.
      Logger.debug(">>>>> item type not recognized!");
    } else {
      if (msgType == 1 || msgType == 4) {
        return new ReceivedTextItem(host, msg);
      } else if (msgType == 3) {
        return new ReceivedImageItem(host, msg);
      } else if (msgType == 2) {
        return new ReceivedVoiceConversationItem(host, msg);
      } else if (msgType == 6) {
        return new ReceivedEmotionItem(host, msg);
      } else if (msgType == 7) {
        return new ReceivedContactCardItem(host, msg);
      } else if (msgType == 8) {
        return new ReceivedGenericCardItem(host, msg);
      } else if (msgType == 11) {
        return new ReceivedShareCardItem(host, msg);
      } else if (msgType == 9) {
        return new ReceivedComplexSingleItem(host, msg);
      } else if (msgType == 10) {
        return new ReceivedComplexMultipleItem(host, msg);
      } else if (msgType == 5) {
        return new NotificationItem(host, msg);
      }
      // A remote message whose type is outside the listed ones ends here and returns null.
      Logger.debug(">>>>> item type not recognized!");
    }
    return null;
  }
}
