/*
 * Passes a link tapped in message text to the ChatPage as a parsed Uri. Any exception from parsing
 * or from handleUri is printed and swallowed, so a bad link changes nothing.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.net.Uri;

import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;

class LinkClickListener implements ClickSpan.OnClickListener {
    final ChatItemListenerFactory owner;

    LinkClickListener(ChatItemListenerFactory factory) {
        this.owner = factory;
    }

    @Override
    public void onClick(String url) {
        try {
            Uri uri = Uri.parse(url);
            owner.owner.handleUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
