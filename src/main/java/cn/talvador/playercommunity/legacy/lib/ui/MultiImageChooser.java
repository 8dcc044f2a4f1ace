/*
 * Shows a grid of image thumbnails and keeps a multi-selection over it, stored as the String item
 * that the grid adapter returns for each position. The view registers itself as its own GridView
 * click and scroll listener, forwards clicks to the caller's listener, and refreshes the adapter
 * after selection changes and when scrolling stops so the cells redraw. setup must run first: it
 * creates the adapter, attaches it and starts a load task from the given source, and loadImages
 * can restart that load later.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.image.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class MultiImageChooser extends GridView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private OnItemClickListener itemClickListener;
    private OnMultiChoiceListener multiChoiceListener;
    /**
     * Items are matched with equals on the item strings, so a selection follows the item rather
     * than its grid position.
     */
    private List selectedItems = new ArrayList();

    ImageGridAdapter adapter;
    ImageSource source;
    private AsyncTask loadTask;
    final ImageSize thumbSize;
    /**
     * Package-visible so code outside this class can read it; it is true during a drag or fling
     * and false once scrolling goes idle.
     */
    boolean scrolling = false;

    public MultiImageChooser(Context context) {
        this(context, null, 0);
    }

    public MultiImageChooser(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultiImageChooser(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // setOnItemClickListener is overridden below, so a caller's click listener is stored
        // rather than replacing this registration.
        super.setOnItemClickListener(this);
        super.setOnScrollListener(this);

        // Thumbnail size: 64dp square
        thumbSize = new ImageSize(DensityUtils.dpToPx(context, 64.0F), DensityUtils.dpToPx(context, 64.0F));
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            scrolling = true;
        } else {
            // When scrolling goes idle, the adapter is notified so every visible cell binds again
            // with scrolling false.
            scrolling = false;
            ListAdapter adapter = getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int i, int i2, int i3) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }

        // The refresh runs after the caller's listener, so any selection change it made is shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Kept here instead of passed to super, because super would replace this view as
        // GridView's listener and onItemClick would stop running.
        this.itemClickListener = itemClickListener;
    }

    public void setMultiChoiceListener(OnMultiChoiceListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    final boolean isSelected(int position) {
        String item = adapter.itemAt(position);

        return selectedItems.contains(item);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public void setItemSelected(int position, boolean selected) {
        String item = adapter.itemAt(position);
        // A position with no item leaves the selection unchanged.
        if (item == null) return;

        if (selected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List getSelectedList() {
        // Returns a copy, so callers can change it without changing the selection.
        return new ArrayList(selectedItems);
    }

    public void setSelectedList(List list) {
        // A null or empty list returns without clearing anything, so clearSelection is the way to
        // deselect all; nothing happens either until the adapter holds an item list.
        if (list == null || list.isEmpty() || adapter == null || adapter.items == null) {
            return;
        }

        selectedItems.clear();
        for (String item : (List<String>) list) {
            selectedItems.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedItems.clear();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setup(ImageSource source) {
        this.source = source;
        adapter = new ImageGridAdapter(this, getContext(), new ArrayList());
        setAdapter(adapter);
        loadImages();
    }

    public void loadImages() {
        // Cancel existing load task
        cancelLoading();

        // Show the first child of the empty view
        if (getEmptyView() instanceof ViewGroup) {
            ViewGroup vEmptyContainer = (ViewGroup) getEmptyView();
            if (vEmptyContainer.getChildAt(0) != null) {
                vEmptyContainer.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }

        // Start loading
        loadTask = new LoadImagesTask(this);
        loadTask.execute(new Void[0]);
    }

    public void cancelLoading() {
        // Only a RUNNING task is cancelled, so a PENDING or FINISHED task is left alone;
        // cancel(true) may interrupt the worker thread.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    final void toggleItem(int position) {
        String item = adapter.itemAt(position);
        boolean selected = selectedItems.contains(item);
        if (selected) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        if (multiChoiceListener != null) {
            // The listener receives the new state, so an item that was selected before the toggle
            // reports false.
            multiChoiceListener.onCheckChanged(position, !selected);
        }

        adapter.notifyDataSetChanged();
    }

    public interface OnMultiChoiceListener {
        void onCheckChanged(int position, boolean check);
    }
}
