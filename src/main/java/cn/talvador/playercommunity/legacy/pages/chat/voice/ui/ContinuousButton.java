/*
 * Turns a touch gesture into listener calls. A 200 ms hold runs run(), which reports onLongPress.
 * A release reports onClick only after the hold or a move. Dropping the press, or dragging too far
 * above the button, reports onCancel. The cancelled and pressed flags carry state between touch
 * events and run(), and every new press resets both.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.talvador.playercommunity.R;

public class ContinuousButton extends Button implements Runnable
{

    private ContinuousButtonTouchListener touchListener;
    private boolean cancelled   = false;
    private boolean pressed     = false;
    /**
     * This is negated so it can be compared with event.getY(), which is negative above the view's
     * top edge. With a 50 px dimension the threshold is -50, so a finger at y = -60 cancels.
     */
    private final int cancelYThreshold;

    public ContinuousButton(Context context) {
        super(context);
        cancelYThreshold = (int)context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) * -1;
    }

    public ContinuousButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelYThreshold = (int)context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) * -1;
    }

    public ContinuousButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cancelYThreshold = (int)context.getResources().getDimension(R.dimen.input_bar_recorder_audio_outside_y) * -1;
    }

    public void setTouchListener(ContinuousButtonTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean callSuper = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                pressed = true;
                // Clearing the old callback first keeps at most one long-press callback pending.
                removeCallbacks(this);
                // run() fires the long press once the button is held for 200 ms
                postDelayed(this, 200);
                break;

            case MotionEvent.ACTION_UP:
                removeCallbacks(this);
                // A release within 200 ms with no move still finds pressed true, so that tap
                // reports nothing.
                if (!cancelled && !pressed && touchListener != null) {
                    touchListener.onClick(this);
                }
                pressed = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                cancelPress();
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move clears pressed, so a later release reports onClick even if the long
                // press never fired.
                pressed = false;
                // moving far enough above the button cancels the press
                if (event.getY() < cancelYThreshold) {
                    cancelPress();
                    // Returning false without calling super keeps Button from handling this move.
                    // Each further move above the threshold calls cancelPress, and so onCancel,
                    // again.
                    callSuper = false;
                }
                break;
            default:
                break;
        }

        return callSuper ? super.onTouchEvent(event) : false;
    }

    private void cancelPress() {
        cancelled = true;
        removeCallbacks(this);
        if (touchListener != null) {
            touchListener.onCancel(this);
        }
    }

    @Override
    public void run()
    {
        pressed = false;
        if (touchListener != null) {
            touchListener.onLongPress(this);
        }
    }
}
