/*
 * Only onTextChanged acts, and it reads the length of the whole new text, not just the changed
 * part.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.Editable;
import android.text.TextWatcher;

import cn.talvador.playercommunity.R;

/**
 * The send button is clickable, and styled so, only while the comment box has text.
 */
class ContentTextWatcher implements TextWatcher {
    final CommentBrowserPage page;

    ContentTextWatcher(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last character leaves length 0, so the button stops taking clicks
        // and gets the unsendable colour and background.
        boolean sendable = s.length() > 0;
        page.sendButton.setClickable(sendable);
        page.sendButton.setTextColor(page.A().getColor(sendable ? R.color.color_fff : R.color.color_0a));
        page.sendButton.setBackgroundResource(sendable ? R.drawable.talvador_btn_common_selector : R.drawable.talvador_bg_btn_unsendable);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
