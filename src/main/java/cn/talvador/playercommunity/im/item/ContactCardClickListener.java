/*
 * Opens the user info page for the contact in a tapped card. It uses the uid and nickname from the
 * extra content of the ChatMessage that SentContactCardItem stores as the card's tag.
 */
package cn.talvador.playercommunity.im.item;

import android.view.View;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import net.solrilor.android.lib.paginize.PageActivity;

final class ContactCardClickListener implements
        View.OnClickListener {
  @Override
  public void onClick(View view) {
    ChatMessage message = (ChatMessage)view.getTag();
    if (message != null) {
      // The view's context must be a PageActivity, or this cast throws.
      new UserInfoPage((PageActivity) view.getContext())
              .setTargetUser(message.extContent.optInt("uid"),
                      message.extContent.optString("nickname"))
              .a(null, true);
    }
  }
}
