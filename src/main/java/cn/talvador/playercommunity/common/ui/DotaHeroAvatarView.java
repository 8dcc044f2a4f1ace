/*
 * Draws a hero portrait. The image loads through ImageCacheManager, and onDraw paints a frame, the
 * level and a row of stars over it from fields that the setters change before calling invalidate.
 */
package cn.talvador.playercommunity.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talvador.playercommunity.common.image.ImageCacheManager;

/**
 * Hero portrait: the avatar image in a frame coloured by quality (frame level), the hero level in
 * the lower right corner and one star per star level along the top.
 */
public class DotaHeroAvatarView extends ImageView {

    /**
     * Indexed by frame level after clamping to 0..6.
     */
    private static final int[] FRAME_COLORS = {Color.GRAY, Color.WHITE, 0xff3cb371, 0xff1e90ff, 0xff9932cc, 0xffff8c00, 0xffdc143c};

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;
    private int starCount;

    public DotaHeroAvatarView(Context context) {
        this(context, null);
    }

    public DotaHeroAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Starts with the first colour, the grey frame.
        setFrameLevel(0);
    }

    public void setAvatarImageUrl(String url) {
        ImageCacheManager.display(this, url);
    }

    public void setFrameLevel(int frameLevel) {
        // Clamps the level, so -2 uses index 0 and 9 uses index 6.
        framePaint.setColor(FRAME_COLORS[Math.max(0, Math.min(frameLevel, FRAME_COLORS.length - 1))]);
        invalidate();
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = framePaint.getStrokeWidth();
        // Insetting by half the stroke keeps the whole stroke inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, framePaint);
        // The text is a fifth of the view height, 20 px on a 100 px view.
        textPaint.setTextSize(getHeight() / 5f);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned, with its baseline two stroke widths in from the right and bottom edges.
        canvas.drawText(String.valueOf(level), getWidth() - stroke * 2, getHeight() - stroke * 2, textPaint);
        StringBuilder stars = new StringBuilder();
        // Zero or a negative starCount gives an empty string, so no stars are drawn.
        for (int i = 0; i < starCount; i++) {
            stars.append('\u2605');
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits one text height plus two strokes below the top, so the stars clear the
        // frame.
        canvas.drawText(stars.toString(), getWidth() / 2f, stroke * 2 + textPaint.getTextSize(), textPaint);
    }
}
