/*
 * Shows a drawable through a displayMatrix rebuilt by updateMatrix. That method takes the display
 * type's fitted, centred placement and concatenates the userMatrix of zoom and pan onto it. It
 * then shifts both matrices so the image is centred on any axis where it is smaller than the view,
 * and has no gap on any axis where it is larger. Layout, a new drawable, a new display type,
 * zoomTo and scrollBy all end in updateMatrix. A new drawable clears the user zoom.
 */
package cn.talvador.playercommunity.legacy.utils.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn through a matrix: the display type places the image centred, the user matrix
 * adds zoom and panning, kept so the image never leaves a gap at an edge it could fill.
 */
public class ImageViewTouchBase extends ImageView {

    private final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array reused by getScale, so that method is meant for the UI thread only.
     */
    private final float[] values = new float[9];
    private DisplayType displayType;
    private OnDrawableScrollListener scrollListener;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw with the matrix set by updateMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        updateMatrix();
    }

    public void setOnDrawableScrollListener(OnDrawableScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    private void resetZoom() {
        // null while ImageView's constructor sets a src drawable
        if (userMatrix != null) {
            userMatrix.reset();
            updateMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size is known only after layout; before that updateMatrix returns early on a
        // zero width.
        updateMatrix();
    }

    /**
     * The zoom on top of the display type's placement; 1 shows the image as placed.
     */
    public float getScale() {
        userMatrix.getValues(values);
        // Reads only the x scale of userMatrix, because zoom always scales both axes by the same
        // factor.
        return values[Matrix.MSCALE_X];
    }

    public float getDefaultScale() {
        return 1f;
    }

    protected void zoomTo(float scale, float focusX, float focusY) {
        // Scales by the ratio of target to current scale about the focus, so the result equals the
        // target: at 2 with a target of 3 the ratio is 1.5.
        userMatrix.postScale(scale / getScale(), scale / getScale(), focusX, focusY);
        updateMatrix();
    }

    /**
     * Pans by the distance; when the image cannot move sideways any more the scroll listener gets
     * zeros, so a pager around it may take the swipe.
     */
    protected void scrollBy(float dx, float dy) {
        RectF before = getImageRect();
        userMatrix.postTranslate(dx, dy);
        updateMatrix();
        // If the edge clamp in updateMatrix undid the sideways move, the left edge is unchanged,
        // and the listener gets the zeros that mean no more scrolling.
        if (dx != 0 && scrollListener != null && getImageRect().left == before.left) {
            scrollListener.onDrawableScrollChange(0, 0, 0, 0);
        }
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        // Needs a drawable set. The rect is the drawable's full bounds mapped through the last
        // displayMatrix, in view pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no intrinsic size or no width yet, the previous matrix stays as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || width <= 0) {
            return;
        }
        // Fit scales by the smaller ratio: a 540x960 image in a 1080x1200 area gets min(2, 1.25) =
        // 1.25, leaving 675x1200.
        float scale = displayType == DisplayType.FIT_TO_SCREEN
                ? Math.min(width / drawable.getIntrinsicWidth(), height / drawable.getIntrinsicHeight()) : 1f;
        displayMatrix.setScale(scale, scale);
        // Centres the placed image: the 675-wide image above gets (1080 - 675) / 2 = 202.5 on each
        // side.
        displayMatrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2,
                (height - drawable.getIntrinsicHeight() * scale) / 2);
        // The user zoom and pan are applied after the placement, in view coordinates.
        displayMatrix.postConcat(userMatrix);
        RectF rect = getImageRect();
        // Smaller than the view: centre it. Larger: pull a gapped edge flush. A 2000-wide image at
        // left 100 in a 1080 view moves by -100, and one whose right edge is at 900 moves by 180.
        float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
        float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
        // The same correction goes into userMatrix, so the stored pan stays inside the limits and
        // the next rebuild starts from a valid position.
        userMatrix.postTranslate(dx, dy);
        displayMatrix.postTranslate(dx, dy);
        setImageMatrix(displayMatrix);
    }

    public interface OnDrawableScrollListener {
        void onDrawableScrollChange(float currentMatrixScale, float edgeLeft, float edgeRight, float scrollBy);
    }
}
