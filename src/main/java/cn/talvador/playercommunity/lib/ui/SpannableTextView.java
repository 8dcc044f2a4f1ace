/*
 * Changes touch handling only: the touch point is mapped to a character offset, and the event is
 * declined when no ClickableSpan covers it.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView for text with clickable spans: a touch outside every span is left to the parent, so a
 * list row still gets its click.
 */
public class SpannableTextView extends TextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        // Text without spans, or a view not yet laid out, falls through to normal TextView
        // handling.
        if (text instanceof Spanned && getLayout() != null) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll: x 50 with left padding 10 and no scroll is layout x 40.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = getLayout().getOffsetForHorizontal(getLayout().getLineForVertical(y), x);
            if (((Spanned) text).getSpans(offset, offset, ClickableSpan.class).length == 0) {
                // Returning false leaves the event unhandled here, so the parent's click handling
                // can take it.
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
