/*
 * Draws one dashed line through the middle of the view: horizontal when the view is no taller than
 * it is wide, vertical otherwise. Color, thickness, dash length and gap length come from styled
 * attributes, or from fixed defaults in the one-argument constructor, and are baked into the Paint
 * and DashPathEffect by initPaint. Changing those fields later has no effect until initPaint runs
 * again.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.StyleableAttrs;

/**
 * 虚线view
 */
public class DashedLineView extends View {

    private Path path;
    private Paint paint;
    private PathEffect effect;

    private int color;
    private float lineWidth;
    private float lineLength;
    private float gapLength;

    public DashedLineView(Context context) {
        super(context);
        // Defaults are in pixels: a 4 px line with 40 px dashes and 40 px gaps.
        color = Color.parseColor("#dadada");
        lineWidth = 4.0F;
        lineLength = 40.0F;
        gapLength = 40.0F;

        initPaint(context);
    }

    public DashedLineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initPaint(context);
    }

    public DashedLineView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Attribute indexes are 0 line width, 1 dash length, 2 gap length and 3 color;
        // getDimension returns pixels already converted from the declared unit.
        TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableAttrs.DashLine, defStyle, 0);
        color = a.getColor(3, context.getResources().getColor(R.color.color_dad));
        lineWidth = a.getDimension(0, 4.0F);
        lineLength = a. getDimension(1, 40.0F);
        gapLength = a.getDimension(2, 40.0F);

        // The TypedArray is released once read; its values are copied into the fields first.
        a.recycle();

        initPaint(context);

    }

    private void initPaint(Context context) {

        paint = new Paint();
        // FILL_AND_STROKE with the stroke width gives the line its thickness.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);

        path = new Path();
        // Intervals alternate on then off from phase 0: with 40 and 40, each 40 px dash is
        // followed by a 40 px gap.
        effect = new DashPathEffect(new float[]{lineLength, gapLength}, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setPathEffect(effect);

        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // Reset clears the previous frame's segments so they do not pile up in the reused path.
        path.reset();

        // Example: a 300×8 view gets a line at y = 4 from x = 0 to 300; an 8×300 view gets one at
        // x = 4 from top to bottom.
        if (viewHeight <= viewWidth) {
            path.moveTo(0, viewHeight / 2.0F);
            path.lineTo(viewWidth, viewHeight / 2.0F);
            canvas.drawPath(path, paint);
        } else {
            path.moveTo(viewWidth / 2.0F, 0);
            path.lineTo(viewWidth / 2.0F, viewHeight);
            canvas.drawPath(path, paint);
        }


    }
}
