/*
 * Enables the editor's right button from the text after each edit. It compares the text with
 * page.content, the text the editor opened with.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables Save only for non-empty text that differs from the text the editor opened with.
 */
class TextChangeWatcher implements TextWatcher {
    final TextUpdateCommonPage page;

    TextChangeWatcher(TextUpdateCommonPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed before both checks. For example, with content "abc", typing "abc  "
        // leaves the button disabled, and "   " counts as empty.
        String text = s.toString().trim();
        page.setRightButtonEnabled(!TextUtils.isEmpty(text) && !text.equals(page.content));
    }
}
