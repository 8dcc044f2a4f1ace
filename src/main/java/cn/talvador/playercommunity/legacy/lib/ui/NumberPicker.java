/*
 * Draws a vertical number wheel: an up arrow, the previous number, the picked number between two
 * separator lines, the next number and a down arrow. The value is kept as currentIndex, an offset
 * from minValue, and stepping past either end wraps to the other end. hitTestArea maps touches to
 * four bands. Releasing in the band first pressed steps once, and holding there repeats the step
 * through repeatHandler. Each step notifies the OnPickerClickEventListener and redraws the view.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPicker extends View {
    private Handler repeatHandler;
    /**
     * currentIndex stays within 0..maxValue-minValue, and the picked number is minValue plus it.
     */
    private int maxValue, minValue, currentIndex;
    private Paint paint;
    private Path arrowPath;
    private boolean longPressing;
    private float density, scaledDensity;
    private OnPickerClickEventListener clickListener;

    /**
     * Band pressed on ACTION_DOWN, one of the AREA_ constants or -1 for none; the repeat handler
     * steps this band.
     */
    private int touchArea;
    private static final int AREA_TOP_ARROW = 1;
    private static final int AREA_BOTTOM_ARROW = 2;
    private static final int AREA_TOP_NUMBER = 3;
    private static final int AREA_BOTTOM_NUMBER = 4;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint();
        arrowPath = new Path();
        // While an area stays pressed, it steps again every 100 ms.
        repeatHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                stepPicker(touchArea);
                // Re-posts itself, so after the first delayed message a step fires every 100 ms
                // until ACTION_UP or ACTION_CANCEL removes message 0.
                repeatHandler.sendEmptyMessageDelayed(0, 100);
                return true;
            }
        });
    }

    /**
     * Set the picked number, clamped to the picker range.
     *
     * @param pIndex The number to pick.
     */
    public void setPickedNumber(int pIndex) {
        // Example with range 1..12: 0 gives index 0 (number 1), 15 gives index 11 (number 12), and
        // 5 gives index 4.
        if (pIndex < minValue) {
            currentIndex = 0;
        } else if (pIndex > maxValue) {
            currentIndex = maxValue - minValue;
        } else {
            currentIndex = pIndex - minValue;
        }
    }

    /**
     * Get the picked number.
     *
     * @return the picked number.
     */
    public int getPickedNumber() {
        return minValue + currentIndex;
    }

    /**
     * Set the next / previous index.
     *
     * @param area touch area.
     */
    private void stepPicker(int area) {
        // Top bands count down and bottom bands count up; any other value leaves the index as it
        // is but still notifies the listener and redraws.
        switch (area) {
            case AREA_TOP_ARROW:
            case AREA_TOP_NUMBER:
                currentIndex--;
                break;
            case AREA_BOTTOM_ARROW:
            case AREA_BOTTOM_NUMBER:
                currentIndex++;
                break;
        }
        // Wraps around: with range 1..12, a top step at 1 makes index -1, which becomes 11 (number
        // 12), and a bottom step at 12 makes index 12, which becomes 0 (number 1).
        if (currentIndex < 0) {
            currentIndex = maxValue - minValue;
        } else if (currentIndex > maxValue - minValue) {
            currentIndex = 0;
        }
        // The listener's boolean return value is ignored.
        if (clickListener != null) {
            clickListener.onPickerClick(this);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Default width is 46dp, e.g. 92 px at density 2.
            width = (int) (density * 46);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Default height leaves room for three lines of 20sp text plus the fixed arrow and gap
            // spacing in dp.
            height = (int) (density * 132.02f + 3 * getNumberHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        if (width > 0 && height > 0) {
            paint.setAntiAlias(true);
            final int arrowWidth = (int) (density * 20);
            final int arrowHeight = (int) (density * 12);
            final int arrowTopOffset = (int) (density * 12.67f);
            final int arrowBottomOffset = (int) (density * 28.67f);
            final float numberTopOffset = getNumberHeight();
            // Draw top arrow.
            canvas.translate(0, arrowTopOffset);
            arrowPath.reset();
            // Triangle with its apex at the top centre, pointing up.
            arrowPath.moveTo(width / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f - arrowWidth / 2.0f, arrowHeight);
            arrowPath.lineTo(width / 2.0f + arrowWidth / 2.0f, arrowHeight);
            arrowPath.close();
            paint.setColor(0xff86898d);
            canvas.drawPath(arrowPath, paint);
            // Draw top number.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(20 * scaledDensity);
            float numberBottomOffset = getNumberHeight();
            // save comes after the first translate, so restore below returns to an origin
            // arrowTopOffset below the view top, not to the view top.
            canvas.save();
            canvas.translate(0, arrowHeight + arrowTopOffset);
            int curNumber = getPickedNumber();
            // A baseline at -ascent puts the top of the text at the current origin; at minValue
            // the previous number wraps to maxValue, which matches stepPicker.
            if (curNumber > minValue) {
                canvas.drawText(String.valueOf(curNumber - 1), width / 2.0f, -paint.ascent(), paint);
            } else {
                canvas.drawText(String.valueOf(maxValue), width / 2.0f, -paint.ascent(), paint);
            }
            // Draw middle number.
            paint.setColor(0xff303030);
            // Moves down by one number height plus the gap between numbers.
            canvas.translate(0, arrowBottomOffset + numberTopOffset);
            canvas.drawText(String.valueOf(curNumber), width / 2.0f, -paint.ascent(), paint);
            // Draw bottom number.
            paint.setColor(0xff86898d);
            canvas.translate(0, arrowBottomOffset + numberBottomOffset);
            // At maxValue the next number shown wraps to minValue.
            if (curNumber < maxValue) {
                canvas.drawText(String.valueOf(curNumber + 1), width / 2.0f, -paint.ascent(), paint);
            } else {
                canvas.drawText(String.valueOf(minValue), width / 2.0f, -paint.ascent(), paint);
            }
            // Draw bottom arrow.
            arrowPath.reset();
            // Triangle with its apex at the bottom centre, pointing down.
            arrowPath.moveTo(width / 2.0f - arrowWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + arrowWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f, arrowHeight);
            arrowPath.close();
            canvas.translate(0, arrowTopOffset + numberTopOffset);
            canvas.drawPath(arrowPath, paint);
            canvas.restore();
            // Draw separator lines around the middle number.
            paint.setColor(0xffe43601);
            paint.setStrokeWidth(2.0f);
            // The lines sit half a gap above and half a gap below the middle number, measured from
            // the origin left after restore.
            float y = arrowHeight + arrowTopOffset + numberTopOffset + arrowBottomOffset / 2.0f;
            canvas.drawLine(0, y, width, y, paint);
            y += arrowBottomOffset + numberTopOffset;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = -1;
                // Returning true for a press inside a band keeps the later MOVE and UP events of
                // this gesture coming here; presses elsewhere go to View's default handling.
                touchArea = hitTestArea(x, y);
                if (touchArea != -1) {
                    return consumed;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (hitTestArea(x, y) == touchArea) {
                    // Repeating starts only once a MOVE arrives inside the pressed band, with the
                    // first repeated step 500 ms later; longPressing stops further MOVEs from
                    // queueing more messages.
                    if (!longPressing) {
                        longPressing = true;
                        repeatHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchArea = -1;
                longPressing = false;
                repeatHandler.removeMessages(0);
                return consumed;
            case MotionEvent.ACTION_UP:
                int area = hitTestArea(x, y);
                // Releasing outside the pressed band steps nothing.
                if (area == touchArea) {
                    stepPicker(area);
                }
                touchArea = -1;
                longPressing = false;
                repeatHandler.removeMessages(0);
                return consumed;
        }
        consumed = super.onTouchEvent(event);
        return consumed;
    }

    /**
     * Hit test for point and region.
     *
     * @param posX The x position.
     * @param posY The y position.
     * @return Area flag.
     */
    private int hitTestArea(int posX, int posY) {
        int area = -1;
        int width = getWidth();
        int height = getHeight();
        int arrowHeight = (int) (density * 12);
        int arrowTopOffset = (int) (density * 12.67f);
        float numberTopOffset = getNumberHeight();
        // Each arrow band is arrowHeight plus twice arrowTopOffset tall; at density 2 that is 24 +
        // 2 * 25 = 74 px, so the top arrow band covers y 0 to 73, since Rect.contains excludes the
        // bottom edge.
        Rect rect = new Rect(0, 0, width, arrowHeight + arrowTopOffset * 2);
        if (rect.contains(posX, posY)) {
            area = AREA_TOP_ARROW;
        } else {
            // The top number band is one number height tall, directly below the top arrow band.
            rect.set(0, arrowHeight + arrowTopOffset * 2, width,
                    (int) (arrowHeight + arrowTopOffset * 2 + numberTopOffset));
            if (rect.contains(posX, posY)) {
                area = AREA_TOP_NUMBER;
            } else {
                // The bottom bands are measured up from the view height, so they follow the
                // measured size rather than the drawn positions.
                rect.set(0, height - (arrowHeight + arrowTopOffset * 2),
                        width, height);
                if (rect.contains(posX, posY)) {
                    area = AREA_BOTTOM_ARROW;
                } else {
                    rect.set(0, (int) (height - (arrowHeight + arrowTopOffset * 2)
                            - numberTopOffset), width, height
                            - (arrowHeight + arrowTopOffset * 2));
                    if (rect.contains(posX, posY)) {
                        area = AREA_BOTTOM_NUMBER;
                    }
                }
            }
        }
        // The middle number and any point outside the four bands give -1.
        return area;
    }

    /**
     * Get number height.
     *
     * @return the number height.
     */
    private final float getNumberHeight() {
        // Sets the shared paint's text size as a side effect; ascent is negative, so descent minus
        // ascent is the full line height.
        paint.setTextSize(20 * scaledDensity);
        return paint.descent() - paint.ascent();
    }

    /**
     * onPickerClick is called after every step, including each repeated step while a band is held.
     */
    public interface OnPickerClickEventListener {
        /**
         * Post-call when the picker is clicked.
         *
         * @param pNumberPicker The clicked picker.
         */
        public boolean onPickerClick(NumberPicker pNumberPicker);
    }
}
