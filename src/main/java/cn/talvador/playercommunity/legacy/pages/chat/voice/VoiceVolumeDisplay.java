/*
 * Custom view that shows a volume level as an icon whose lower part is tinted. The icon is drawn
 * whole, then its alpha mask is drawn again in the fill colour inside a clip covering the bottom
 * volumeLevel percent of the height. setVolume either sets the level at once or starts a
 * TranslateAnimation used only to interpolate a number. On each frame, draw reads that animation's
 * X translation back into volumeLevel and keeps invalidating until the animation ends. The icon
 * and colour come from XML attributes or default resources, and onLayout sizes the destination
 * rectangle.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.StyleableAttrs;
import cn.talvador.playercommunity.legacy.lib.util.StaticFieldReader;

import java.lang.reflect.Method;

public class VoiceVolumeDisplay extends View {

    private Animation animation;
    private Transformation transformation = null;
    /**
     * Percentage from 0 to 100 of the height to fill; the initial 50 fills the lower half until
     * the first setVolume.
     */
    private int volumeLevel = 50;

    private Rect srcRect;
    private Rect dstRect;
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint();
    private Bitmap iconBitmap;
    private Bitmap alphaMask;

    public VoiceVolumeDisplay(Context context) {
        super(context);
        loadDefaultIcon(context);
    }

    public VoiceVolumeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public VoiceVolumeDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadDefaultIcon(Context context) {
        Resources res = context.getResources();
        setIcon(res.getColor(R.color.voice_record_mark_bg), BitmapFactory.decodeResource(res, R.drawable.ic_voice_record));
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.VoiceVolumeDisplay);
        if (null != a) {
            // Index 0 of the styleable array is the fill colour and index 1 the icon; anything
            // other than a BitmapDrawable falls back to the default icon resource.
            int color = a.getColor(0, context.getResources().getColor(R.color.voice_record_mark_bg));
            Drawable d = a.getDrawable(1);
            Bitmap b;
            if (null == d || !(d instanceof BitmapDrawable)) {
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice_record);
            } else {
                BitmapDrawable bd = (BitmapDrawable) d;
                b = bd.getBitmap();
            }
            setIcon(color, b);
        } else {
            loadDefaultIcon(context);
        }
    }

    private void setIcon(int color, Bitmap bitmap) {
        iconBitmap = bitmap;
        // extractAlpha gives a mask of the icon's shape, which drawBitmap then paints in
        // fillPaint's colour.
        alphaMask = iconBitmap.extractAlpha();
        srcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        fillPaint.setColor(color);
    }

    public void setVolume(int volume, boolean smooth) {
        if (smooth) {
            TranslateAnimation a = new TranslateAnimation(volumeLevel, volume, 0, 0);
            a.setInterpolator(new LinearInterpolator());
            a.initialize(getWidth(), getHeight(), getWidth(), getHeight());
            // Five milliseconds per level step, e.g. going from 20 to 80 animates over 300 ms; an
            // unchanged level leaves the animation unstarted but still stored.
            int duration = Math.abs(volume - volumeLevel) * 5;
            if (duration > 0) {
                a.setDuration(duration);
                a.start();
            }
            animation = a;
        } else {
            volumeLevel = volume;
        }
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean cansel = false;
        // When drawing onto the hardware recording canvas, the view is switched to a software
        // layer and a fresh draw is requested.
        if (isGlesCanvas(canvas)) {
            //GLES20RecordingCanvas
            setSWLayerTypeForHoneyComb(VoiceVolumeDisplay.this);
            postInvalidate();
        }

        if (animation != null) {
            if (transformation == null) {
                transformation = new Transformation();
            }
            cansel = animation.getTransformation(System.currentTimeMillis(), transformation);
            float[] matrixValues = new float[9];
            transformation.getMatrix().getValues(matrixValues);
            // Element 2 of the matrix values is the X translation, which holds the current
            // interpolated level.
            volumeLevel = (int) matrixValues[2];

            if (!cansel) {
                animation = null;
            }
        }

        drawVolumeLevel(canvas);

        if (cansel) {
            postInvalidate();
        }
    }

    public boolean isGlesCanvas(Canvas canvas) {
        return canvas.getClass().toString().equals("class android.view.GLES20RecordingCanvas");
    }

    /**
     * Reflection finds View.setLayerType(int, Paint) and calls it on each view with the software
     * type and a null paint. If the method cannot be found, this returns quietly; a failing call
     * skips only that view.
     */
    public void setSWLayerTypeForHoneyComb(View... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int swType = StaticFieldReader.getStaticInt(View.class, "LAYER_TYPE_SOFTWARE");
            Class<?>[] params = new Class<?>[]{int.class, Paint.class};
            Method method;
            try {
                if ((method = View.class.getMethod("setLayerType", params)) == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            final Object[] values = new Object[]{swType, null};

            for (View v : views) {
                try {
                    method.invoke(v, values);
                } catch (Exception localException) {
                }
            }
        }
    }

    private void drawVolumeLevel(Canvas canvas) {
        int h = getHeight();
        canvas.drawBitmap(iconBitmap, srcRect, dstRect, iconPaint);
        canvas.save();
        // The clip starts (100 - volumeLevel) percent down the height, in integer pixels: with h =
        // 200 and level 30 it starts at 140, filling the bottom 60 px.
        canvas.clipRect(0f, (100 - volumeLevel) * h / 100, getWidth(), h);
        canvas.drawBitmap(alphaMask, srcRect, dstRect, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The icon is scaled to the full view size; dstRect is set only here.
        dstRect = new Rect(0, 0, right - left, bottom - top);
    }

}
