/*
 * Notifies a KeyboardAwareLayout's keyboardStateListener, reading currentHeight and
 * keyboardThreshold from that layout on every layout pass.
 */
package cn.talvador.playercommunity.lib.ui;

import android.view.View;

/**
 * After each layout compares the height the window offers with the layout's full height; a
 * difference above the threshold means the soft keyboard is shown. Reports changes only.
 */
class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    final KeyboardAwareLayout layout;
    /**
     * Starts false, so the first callback fires only once the keyboard is seen as shown.
     */
    private boolean keyboardShown;

    KeyboardLayoutListener(KeyboardAwareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: a layout height of 1920 and a currentHeight of 1100 give 820. Against a
        // threshold of 200 that counts as shown, with a height of 820.
        int keyboardHeight = layout.getHeight() - layout.currentHeight;
        boolean shown = keyboardHeight > layout.keyboardThreshold;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // The state is updated even when no listener is set, so a listener added later hears
            // only later changes.
            if (layout.keyboardStateListener != null) {
                if (shown) {
                    layout.keyboardStateListener.onKeyboardShown(keyboardHeight);
                } else {
                    layout.keyboardStateListener.onKeyboardHidden();
                }
            }
        }
    }
}
