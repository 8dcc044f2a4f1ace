/*
 * Fits the image to the view and registers itself as its own single-tap listener. A confirmed
 * single tap becomes a normal performClick while needOtherEvent is true, which is the default.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.talvador.playercommunity.legacy.utils.imagezoom.DisplayType;
import cn.talvador.playercommunity.legacy.utils.imagezoom.ImageViewTouch;

/**
 * Pinch-zoomable image fitted to the view; a tap clicks the view only while needOtherEvent is set.
 */
public class MulitPointTouchImageView extends ImageViewTouch implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    private boolean needOtherEvent = true;

    public MulitPointTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
        setSingleTapListener(this);
    }

    /**
     * Passing false stops taps from reaching the view's click listener while pinch zoom keeps
     * working.
     */
    public void setNeedOtherEvent(boolean needOtherEvent) {
        this.needOtherEvent = needOtherEvent;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (needOtherEvent) {
            performClick();
        }
    }
}
