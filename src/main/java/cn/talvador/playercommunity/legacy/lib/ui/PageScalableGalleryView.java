/*
 * Fills the frame with a SwipeViewPager made in code. setImages installs a ScalableImageAdapter
 * over the list, and the current page is read back through that adapter or through the page view
 * tagged with its position. SwipeViewPager ignores every touch while swiping is disabled, and its
 * package-visible switch and itemListener leave that control to the package.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.talvador.playercommunity.R;

import java.util.List;

/**
 * Swipeable pager of zoomable images (paths or URLs); swiping is off while an image is zoomed in.
 */
public class PageScalableGalleryView extends FrameLayout {

    final SwipeViewPager viewPager;
    ItemClickListener itemListener;

    public PageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new SwipeViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

    public void setImages(List paths) {
        viewPager.setAdapter(new ScalableImageAdapter(this, paths));
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public String getCurrentItemValue() {
        ScalableImageAdapter adapter = (ScalableImageAdapter) viewPager.getAdapter();
        // Returns null before setImages has installed an adapter.
        return adapter == null ? null : adapter.getPath(viewPager.getCurrentItem());
    }

    /**
     * Turns the image of the current page by the given degrees.
     */
    public void rotate(float degrees) {
        // Pages are found by an Integer tag equal to their position. If the current page has not
        // been created yet, nothing rotates.
        View page = viewPager.findViewWithTag(Integer.valueOf(viewPager.getCurrentItem()));
        if (page != null) {
            View image = page.findViewById(R.id.ivt_scale_gallery_view);
            // Rotation adds up on the view itself, not on the image pixels: two calls with 90
            // leave it at 180.
            image.setRotation(image.getRotation() + degrees);
        }
    }

    public interface ItemClickListener {
        /**
         * adapterData is the page's path or URL string.
         */
        void onItemClick(View currentView, int position, String adapterData);

        boolean onItemLongClick(View currentView, int position, String adapterData);
    }

    static class SwipeViewPager extends ViewPager {

        private boolean swipeEnabled = true;

        SwipeViewPager(Context context) {
            super(context);
        }

        void setEnabledSwipe(boolean enabled) {
            swipeEnabled = enabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // The short-circuit skips super entirely while swiping is off, so the pager neither
            // intercepts nor tracks the gesture and it goes to the page's children.
            return swipeEnabled && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return swipeEnabled && super.onTouchEvent(event);
        }
    }
}
