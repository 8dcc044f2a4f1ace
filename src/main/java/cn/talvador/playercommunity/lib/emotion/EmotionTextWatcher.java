/*
 * After each edit, has the EmotionManager singleton apply emotion spans over only the changed
 * range. onTextChanged stores the start and inserted count, and afterTextChanged uses them as the
 * range start to start + count.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.text.Editable;
import android.text.TextWatcher;

class EmotionTextWatcher implements TextWatcher {
    private int start;
    private int count;
    final EmotionSelector selector;

    EmotionTextWatcher(EmotionSelector emotionSelector) {
        selector = emotionSelector;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pasting 5 characters at 3 gives the range 3 to 8; a pure deletion gives count 0 and an
        // empty range.
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EmotionManager.getInstance().applyEmotionSpans(editable, start, start + count);
    }
}
