/*
 * Wraps one EditText. Listeners are added straight to it, and getText reads and trims the current
 * text on every call, so nothing is cached.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an input box and gives its text without leading and trailing white space.
 */
public class EditTextFilter {

    private final EditText editText;

    public EditTextFilter(EditText editText) {
        this.editText = editText;
    }

    public void setTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getText() {
        return editText.getText().toString().trim();
    }
}
