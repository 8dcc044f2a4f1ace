/*
 * Sets a minimum size on both sides from min_side (0 when unset) and redraws on every drawable
 * state change, so the pressed overlay follows the touch.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talvador.playercommunity.StyleableAttrs;

/**
 * ImageView that is at least min_side on each side and is masked darker while pressed.
 */
public class MaskImageView extends ImageView {

    /**
     * ARGB colour: a partly transparent black laid over the whole view.
     */
    private static final int PRESSED_MASK = 0x55000000;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MaskImageView);
        int minSide = a.getDimensionPixelSize(StyleableAttrs.MaskImageView_min_side, 0);
        a.recycle();
        setMinimumWidth(minSide);
        setMinimumHeight(minSide);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces onDraw to run again, so the mask follows isPressed even when the drawables
        // themselves do not change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            // Drawn after the image, so it darkens image and background alike.
            canvas.drawColor(PRESSED_MASK);
        }
    }
}
