/*
 * EditText that lets a Consumable see the Back key before the input method does; when one is set,
 * its consume() result is returned as the handled flag and the normal dispatch is skipped.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 截获系统的返回键消息的 EditText
 */
public class InterceptBackKeyEditText extends EditText {

    /**
     * Can be set directly or through setOnBackPressed; null restores normal Back handling.
     */
    public Consumable backKeyListener;

    public InterceptBackKeyEditText(Context _context) {
        super(_context);
    }

    public InterceptBackKeyEditText(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }

    public InterceptBackKeyEditText(Context _context, AttributeSet _attrs,
                                    int _defStyle) {
        super(_context, _attrs, _defStyle);
    }

    public void setOnBackPressed(Consumable listener) {
        backKeyListener = listener;
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only the key code is checked, so both the down and the up event of one Back press reach
        // consume().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backKeyListener != null) {

            return backKeyListener.consume();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
