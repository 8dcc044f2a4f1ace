/*
 * Supplies the ChatPage's conversation items with a Context and their click listeners. Each
 * listener is created on its first request and the same instance is returned after that, so all
 * rows share one listener of each kind. Each listener keeps this factory and reaches the page
 * through its owner field.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.content.Context;
import android.view.View;

import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;

class ChatItemListenerFactory implements ConversationHost {
    final ChatPage owner;
    ClickSpan.OnClickListener linkListener;
    View.OnClickListener resendListener;
    View.OnClickListener avatarListener;
    View.OnLongClickListener longClickListener;
    View.OnClickListener imageListener;

    ChatItemListenerFactory(ChatPage page) {
        this.owner = page;
    }

    @Override
    public Context getContext() {
        // This Context is the same y() result that the listeners pass when they open pages or
        // dialogs.
        return owner.y();
    }

    @Override
    public ClickSpan.OnClickListener getLinkListener() {
        if (linkListener == null) {
            linkListener = new LinkClickListener(this);
        }
        return linkListener;
    }

    @Override
    public View.OnClickListener getResendListener() {
        if (resendListener == null) {
            resendListener = new ResendClickListener(this);
        }
        return resendListener;
    }

    @Override
    public View.OnClickListener getAvatarClickListener() {
        if (avatarListener == null) {
            avatarListener = new AvatarClickListener(this);
        }
        return avatarListener;
    }

    @Override
    public View.OnLongClickListener getAvatarLongClickListener() {
        if (longClickListener == null) {
            // Although the getter is named for avatars, the listener works on whichever message
            // position the view's tag holds.
            longClickListener = new MessageLongClickListener(this);
        }

        return longClickListener;
    }

    @Override
    public View.OnClickListener getContentClickListener() {
        // The listener acts only on content type 3. Taps on other content do nothing.
        if (imageListener == null) {
            imageListener = new ImageClickListener(this);
        }
        return imageListener;
    }
}
