/*
 * Clips the image to the largest circle centred in the view, then strokes an optional ring just
 * inside that circle. The ring's width and colour come from the view's styled attributes; the
 * colour defaults to white.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talvador.playercommunity.StyleableAttrs;

/**
 * ImageView drawn inside a circle, with an optional ring (border_width, border_color).
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleImageView);
        // 0 when the attribute is unset, which turns the ring off in onDraw.
        borderWidth = a.getDimensionPixelSize(StyleableAttrs.CircleImageView_border_width, 0);
        borderPaint.setColor(a.getColor(StyleableAttrs.CircleImageView_border_color, Color.WHITE));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side: a 100 by 80 view gives centre (50, 40) and radius 40.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // One Path is reused and reset on every draw, so size changes are picked up without
        // allocating in onDraw.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the circle: width 4 and radius 40 paint from 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
