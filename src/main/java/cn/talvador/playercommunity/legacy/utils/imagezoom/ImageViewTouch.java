/*
 * Turns raw touches into zoom and pan calls on ImageViewTouchBase. One inner listener serves both
 * a scale detector and a gesture detector. Pinches and double taps go through zoom, which clamps
 * the scale and then tells the scale listener. Drags pan only while the image is zoomed past the
 * default scale. Single taps go to the tap listener, and long presses go to the view's own
 * long-click handling.
 */
package cn.talvador.playercommunity.legacy.utils.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image: pinch or double tap to zoom (1x to 4x), drag to pan while zoomed, single tap
 * and long press reported to listeners.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Upper bound used by zoom, while getDefaultScale (1) is the lower one.
     */
    private static final float MAX_SCALE = 4f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageScaleListener scaleListener;
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        GestureListener listener = new GestureListener();
        gestureDetector = new GestureDetector(context, listener);
        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    public void setImageScaleListener(ImageScaleListener listener) {
        scaleListener = listener;
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector always sees the event. The gesture detector is skipped while a pinch
        // is in progress, so two fingers do not also pan or count as taps.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so later move and up events keep arriving.
        return true;
    }

    private void zoom(float scale, float focusX, float focusY) {
        // Clamps the requested scale to between 1 and 4: a current 3.5 times a pinch factor of 1.5
        // asks for 5.25, which becomes 4.
        zoomTo(Math.max(getDefaultScale(), Math.min(MAX_SCALE, scale)), focusX, focusY);
        if (scaleListener != null) {
            // Reports the scale read back after zoomTo, which is the clamped value.
            scaleListener.onImageScaleChange(getScale());
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, so it is multiplied onto the
            // current scale about the pinch centre.
            zoom(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts the pinch, so later onScale calls follow.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles: any zoom above 1 returns to 1, otherwise the image zooms to 2x about the
            // tap point.
            zoom(getScale() > getDefaultScale() ? getDefaultScale() : 2f, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getScale() > getDefaultScale()) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger. At scale 1 drags are ignored.
                scrollBy(-distanceX, -distanceY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onSingleTapConfirmed();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Routes the press to the view's standard long-click handling, so an
            // OnLongClickListener set on the view fires.
            performLongClick();
        }
    }

    public interface ImageScaleListener {
        void onImageScaleChange(float currentImageScale);
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }
}
