/*
 * ImageView that can resize itself so a bitmap's longer side matches a fixed length, clip the
 * bitmap with a mask drawable, and show a darkened copy while pressed. setImageBitmap is the entry
 * point: applyMask sets the layout size, redraws the bitmap into a new bitmap of the target size,
 * cuts it with the mask using DST_IN, and drops any cached pressed copy. setPressed then builds
 * the pressed copy on demand from sourceBitmap. Images set through other setters skip all of this.
 */
package cn.talvador.playercommunity.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.StyleableAttrs;

public class FixedSideImageView extends ImageView {
    /**
     * The rendered mask is kept and reused while the target size stays the same.
     */
    private Bitmap maskBitmap;
    private Bitmap sourceBitmap;
    /**
     * Darkened copy for the pressed state; it is discarded whenever a new image is set.
     */
    private Bitmap pressedBitmap;
    private Drawable maskDrawable;
    private Paint maskPaint;
    /**
     * 0 or less turns off fixed-side scaling.
     */
    private float fixedSideLength;

    public FixedSideImageView(Context _context) {
        super(_context);
        // Without attributes there is no mask and no fixed side, so only the pressed darkening
        // applies.
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public FixedSideImageView(Context _context, AttributeSet _attrs,
                              int _defStyle) {
        super(_context, _attrs, _defStyle);
        initAttributes(_context, _attrs);
    }

    public FixedSideImageView(Context _context, AttributeSet _attrs) {
        this(_context, _attrs, 0);
        initAttributes(_context, _attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 1 is the mask drawable and index 0 the fixed side length; setMaskDrawable throws
        // for any other drawable type.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FixedSideImageView);
        setMaskDrawable(a.getDrawable(1));
        fixedSideLength = a.getDimension(0, 0);
        a.recycle();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Both branches call super.setImageBitmap so that swapping images does not pass through
        // the masking override again.
        if (pressed) {
            if (pressedBitmap == null && sourceBitmap != null)
                pressedBitmap = createPressedBitmap(sourceBitmap);
            if (pressedBitmap != null)
                super.setImageBitmap(pressedBitmap);
        } else if (sourceBitmap != null) {
            super.setImageBitmap(sourceBitmap);
        }
    }

    private Bitmap createPressedBitmap(Bitmap srcBitmap) {
        // The copy is mutable and ARGB_8888, so it can be drawn on while sourceBitmap stays
        // unchanged.
        Bitmap bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.transparent_bg), PorterDuff.Mode.DARKEN);
        if (maskBitmap != null) {
            // DARKEN can give colour to pixels the mask had made transparent, so the mask is
            // applied again with DST_IN to clear them.
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }
        return bitmap;
    }

    private boolean scaleToFixedSide(Bitmap srcBitmap) {
        if (fixedSideLength <= 0) {
            return false;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) {
            return false;
        }
        float scaled;
        // The longer side sets the scale: 400×200 with a fixed side of 100 gives 0.25 and a 100×50
        // size; a square image uses its height.
        if (srcWidth > srcHeight) {
            scaled = fixedSideLength / srcWidth;
        } else {
            scaled = fixedSideLength / srcHeight;
        }
        // Layout params must already exist, either set directly or assigned by a parent, or this
        // line fails.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) (srcWidth * scaled);
        lp.height = (int) (srcHeight * scaled);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The masked result becomes sourceBitmap so that the pressed copy is built from what is
        // shown.
        sourceBitmap = applyMask(bitmap);
        super.setImageBitmap(sourceBitmap);
    }

    public void setMaskDrawable(Drawable drawable) {
        // Only null, nine-patch or plain bitmap drawables are accepted; any other type throws.
        if (drawable == null
                || drawable instanceof NinePatchDrawable || drawable instanceof BitmapDrawable) {
            this.maskDrawable = drawable;
        } else {
            throw new IllegalArgumentException(
                    "mask_drawable must be a regular bitmap or nine-patch bitmap");
        }
    }

    private Bitmap applyMask(Bitmap srcBitmap) {
        boolean sizeChanged = scaleToFixedSide(srcBitmap);
        if (sizeChanged || maskDrawable != null) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The target size is the new layout size when scaling happened, otherwise the current
            // view size. Before the first layout the view size is 0, so the bitmap passes through
            // unmasked.
            int _w = sizeChanged ? lp.width : getWidth();
            int _h = sizeChanged ? lp.height : getHeight();
            if (_w > 0 && _h > 0) {
                Rect srcRect = new Rect(0, 0, _w, _h);
                Bitmap dest = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dest);
                // The whole source is stretched into the target rectangle, so an unscaled image
                // takes the view's proportions.
                canvas.drawBitmap(srcBitmap, null, srcRect, null);
                if (maskDrawable != null) {
                    renderMaskBitmap(maskDrawable, _w, _h);
                    canvas.drawBitmap(maskBitmap, null, srcRect, maskPaint);
                }
                srcBitmap = dest;
            }
        }
        // recycle old pressed state
        if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
            pressedBitmap.recycle();
        }
        pressedBitmap = null;
        return srcBitmap;
    }

    private void renderMaskBitmap(Drawable drawable, int _w, int _h) {
        // The mask is fetched again only when its size differs from the target. A nine-patch is
        // drawn at exactly that size; a plain bitmap is used at its own size and stretched later
        // by the destination rectangle.
        if (maskBitmap == null || maskBitmap.getWidth() != _w ||
                maskBitmap.getHeight() != _h) {
            if (maskDrawable instanceof NinePatchDrawable) {
                drawable.setBounds(0, 0, _w, _h);
                Bitmap dest = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(dest));
                maskBitmap = dest;
            } else {
                BitmapDrawable bd = (BitmapDrawable) maskDrawable;
                maskBitmap = bd.getBitmap();
            }
        }
    }

}
