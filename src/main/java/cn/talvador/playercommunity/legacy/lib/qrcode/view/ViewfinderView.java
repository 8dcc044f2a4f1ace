/*
 * Each redraw takes CameraManager's framing rectangle in screen coordinates and shifts it into
 * this view's coordinates. It then fills four translucent bands around it and strokes its border;
 * drawViewfinder only triggers that redraw.
 */
package cn.talvador.playercommunity.legacy.lib.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.talvador.playercommunity.legacy.lib.qrcode.camera.CameraManager;

/**
 * Overlay on the camera preview: dims everything outside the scan frame and outlines the frame.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        int[] location = new int[2];
        // Subtracting the view's on-screen origin maps the rectangle onto this canvas. For
        // example, a view at screen y 80 with a frame top of 300 draws the frame from y 220.
        getLocationOnScreen(location);
        frame.offset(-location[0], -location[1]);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four bands are above, left, right and below, so the frame interior stays undimmed
        // and no area is filled twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke scaled by screen density, e.g. 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }
}
