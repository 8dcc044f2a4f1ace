/*
 * Drag state is held in hoverCell, a bitmap copy of the lifted cell drawn over the children, and
 * in draggedId, the adapter's stable id for the lifted item. The real cell stays invisible while
 * hoverCell exists. onTouchEvent moves the copy and asks the adapter to move the item whenever the
 * copy's centre is over another draggable cell. On release, drop animates the copy into the item's
 * current cell and g ends the drag. Positions are always found again from draggedId, because each
 * move shifts them.
 */
package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose items can be dragged to a new place in edit mode (the adapter must be a
 * DragReorderable with stable ids). startEditMode(position) lifts that item under the finger;
 * it follows the finger, swaps places with the items it passes, and settles on release.
 */
public class DynamicGridView extends GridView {

    /** A drop animation is running. */
    boolean u;
    /** A reorder animation is running. */
    boolean v;
    /** Extra x and y offset of the lifted item's image. */
    int d_3;
    /**
     * Y part of that offset, added to the finger's vertical travel in onTouchEvent.
     */
    int e;
    /** The caller's item click listener; clicks are not passed on in edit mode. */
    OnItemClickListener A;

    /**
     * Set by startEditMode even when no cell could be lifted; read through b().
     */
    private boolean editMode;
    private OnDropListener dropListener;
    private OnDragListener dragListener;
    private long draggedId = INVALID_ROW_ID;
    /**
     * Non-null while a drag is in progress; dispatchDraw paints it and layoutChildren hides the
     * matching cell.
     */
    private BitmapDrawable hoverCell;
    /**
     * Cell rectangle at lift time. Each move offsets a fresh copy of it, so offsets never pile up.
     */
    private Rect hoverStartBounds;
    /**
     * Finger position at lift time, copied from lastX and lastY.
     */
    private float downX;
    private float downY;
    /**
     * Updated on every touch event before any early return, so startEditMode can take the finger
     * position from the last event the grid saw.
     */
    private float lastX;
    private float lastY;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The forwarder stays registered with GridView; the overridden setter below only stores
        // the caller's listener in A.
        super.setOnItemClickListener(new GridItemClickForwarder(this));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        A = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    boolean b() {
        return editMode;
    }

    void h() {
        // The grid is disabled while a drop or reorder animation runs and enabled again once both
        // have stopped.
        setEnabled(!u && !v);
    }

    public void startEditMode(int position) {
        editMode = true;
        // Children cover visible positions only: position 12 with first visible 8 is child 4. An
        // off-screen position gives null and nothing is lifted, though editMode stays true.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null || !((DragReorderable) getAdapter()).isItemDraggable(position)) {
            return;
        }
        draggedId = getAdapter().getItemId(position);
        // Snapshot of the cell at its current size; the copy, not the cell, moves with the finger.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        hoverCell = new BitmapDrawable(getResources(), bitmap);
        hoverStartBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        hoverCell.setBounds(hoverStartBounds);
        downX = lastX;
        downY = lastY;
        // The cell is hidden so that only the moving copy shows the item.
        view.setVisibility(INVISIBLE);
        // Keeps scrolling parents from taking over the gesture while the item is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
        invalidate();
    }

    public void stopEditMode() {
        editMode = false;
        // While a drop animation runs nothing is done here; otherwise the drag ends at once, in
        // the item's current cell.
        if (hoverCell != null && !u) {
            g(findViewForId(draggedId));
        }
    }

    /**
     * Ends a drag: shows the item's cell again and reports the drop.
     */
    void g(View view) {
        // view is null when the item's cell is off-screen; the drop is still reported.
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        hoverCell = null;
        draggedId = INVALID_ROW_ID;
        invalidate();
        if (dropListener != null) {
            dropListener.onActionDrop();
        }
    }

    private View findViewForId(long id) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only visible children are checked, so an item scrolled out of view gives null.
            if (getItemIdAtPosition(getFirstVisiblePosition() + i) == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        // With no drag, or with a drop animation running, the event gets normal GridView handling,
        // which scrolls and clicks.
        if (hoverCell == null || u) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                Rect bounds = new Rect(hoverStartBounds);
                // Example: start rect (100, 200, 300, 400), finger moved from (150, 250) to (190,
                // 230), extra offsets 0. The copy moves by (40, -20), and its centre (240, 280)
                // picks the target.
                bounds.offset((int) (lastX - downX) + d_3, (int) (lastY - downY) + e);
                hoverCell.setBounds(bounds);
                moveDraggedItem(pointToPosition(bounds.centerX(), bounds.centerY()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                break;
        }
        // Every event of a drag is consumed, including the down event.
        return true;
    }

    private void moveDraggedItem(int target) {
        View dragged = findViewForId(draggedId);
        // The source position is read from the dragged item's view each time, since every move
        // changes it.
        int from = dragged == null ? INVALID_POSITION : getPositionForView(dragged);
        DragReorderable adapter = (DragReorderable) getAdapter();
        // pointToPosition gives INVALID_POSITION over gaps between cells. Such moves are ignored,
        // as are moves onto the item's own place and onto undraggable items.
        if (from != INVALID_POSITION && target != INVALID_POSITION && target != from && adapter.isItemDraggable(target)) {
            adapter.moveItem(from, target);
            if (dragListener != null) {
                dragListener.onDragPositionsChanged(from, target);
            }
        }
    }

    private void drop() {
        View view = findViewForId(draggedId);
        // When the item's cell is off-screen there is nothing to animate into, so the drag ends at
        // once.
        if (view == null) {
            g(null);
            return;
        }
        // Animates the drawable's bounds property. The start rect is copied because getBounds may
        // return the drawable's own rect, which each setBounds overwrites.
        ObjectAnimator animator = ObjectAnimator.ofObject(hoverCell, "bounds", new GridRectEvaluator(this),
                new Rect(hoverCell.getBounds()), new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        animator.addUpdateListener(new GridInvalidateListener(this));
        animator.addListener(new GridDragAnimationListener(this, view));
        animator.start();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled cells are shown again; the one now holding the lifted item stays hidden.
        for (int i = 0; i < getChildCount(); i++) {
            boolean lifted = hoverCell != null && getItemIdAtPosition(getFirstVisiblePosition() + i) == draggedId;
            getChildAt(i).setVisibility(lifted ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverCell != null) {
            // Drawn after the children so the copy stays on top.
            hoverCell.draw(canvas);
        }
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        /**
         * Called once per swap, with the positions before and after it.
         */
        void onDragPositionsChanged(int oldPosition, int newPosition);
    }
}
