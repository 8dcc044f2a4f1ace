/*
 * Pager adapter for a zoomable gallery: each page is an inflated frame holding an ImageViewTouch
 * and a progress bar, and its bitmap is loaded asynchronously and handed to ImageLoadCallback. The
 * adapter is also the listener for every page's taps, long clicks, scale changes and scroll
 * changes. These handlers find the current page by the Integer position tag set in instantiateItem
 * and report it to the gallery's itemListener. Zooming in turns off swiping on the gallery's view
 * pager, and zooming back out or an all-zero scroll report turns it back on.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.utils.imagezoom.DisplayType;
import cn.talvador.playercommunity.legacy.utils.imagezoom.ImageViewTouch;
import cn.talvador.playercommunity.legacy.utils.imagezoom.ImageViewTouchBase;
import cn.talvador.playercommunity.lib.image.ImageSize;

import java.util.List;

class ScalableImageAdapter extends PagerAdapter implements View.OnLongClickListener, ImageViewTouch.ImageScaleListener, ImageViewTouch.OnImageViewTouchSingleTapListener, ImageViewTouchBase.OnDrawableScrollListener {
	final PageScalableGalleryView gallery;

	private List paths;

	public ScalableImageAdapter(PageScalableGalleryView view, List paths) {
		this.gallery = view;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	/**
	 * Returns null for a missing list, a bad index or an element that fails the cast, so the tap
	 * handlers can pass the path on without checks.
	 */
	final String getPath(int i) {
		String path = null;
		if (paths != null && i >= 0 && i < paths.size())
			try {
				path = (String) paths.get(i);
			} catch(Exception ex) {
				path = null;
			}
		return path;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Listeners are cleared before removal so the detached page no longer calls back into this
		// adapter.
		FrameLayout layout = (FrameLayout) object;
		ImageViewTouch imageView = (ImageViewTouch) layout.findViewById(R.id.ivt_scale_gallery_view);
		imageView.setSingleTapListener(null);
		imageView.setImageScaleListener(null);
		container.removeView(layout);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, so the ViewPager layout params below are set by hand before
		// the frame is added.
		FrameLayout layout = (FrameLayout) LayoutInflater.from(this.gallery.getContext()).inflate(R.layout.talvador_page_scale_gallery_item_view, null);
		ImageViewTouch imageView = (ImageViewTouch) layout.findViewById(R.id.ivt_scale_gallery_view);
		ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.pb_scale_gallery_view);

		imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setSingleTapListener(this);
		imageView.setImageScaleListener(this);
		imageView.setOnDrawableScrollListener(this);
		imageView.setOnLongClickListener(this);

		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.FILL_PARENT;
		layout.setLayoutParams(params);
		// The position tag lets the listeners find the current page
		layout.setTag(Integer.valueOf(position));
		container.addView(layout);

		// A failed lookup or load request is only printed, and the progress bar then stays visible
		// on that page.
		try {
			String path = (String) paths.get(position);
			// Each image is requested at most BitmapUtils.MAX_DIMENSION on each side.
			ImageSize imageSize = new ImageSize(BitmapUtils.MAX_DIMENSION, BitmapUtils.MAX_DIMENSION);
			ImageCacheManager.getImageCache().loadBitmap(path, imageSize, new ImageLoadCallback(this, progressBar, imageView));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout;
	}

	@Override
	public void onSingleTapConfirmed() {
		if (this.gallery.itemListener != null) {
			// The pager's current item, not the tapped view, decides which page is reported; its
			// tag finds the frame and getPath finds the path, which may be null.
			int position = this.gallery.viewPager.getCurrentItem();
			View view = this.gallery.viewPager.findViewWithTag(Integer.valueOf(position));
			String path = (((ScalableImageAdapter) this.gallery.viewPager.getAdapter()).getPath(position));
			this.gallery.itemListener.onItemClick(view, position, path);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean isOnLongClick = false;
		// Stays false when there is no itemListener, so the long click is not consumed.
		if (this.gallery.itemListener != null) {
			int position = this.gallery.viewPager.getCurrentItem();
			View view = this.gallery.viewPager.findViewWithTag(Integer.valueOf(position));
			String path = (((ScalableImageAdapter) this.gallery.viewPager.getAdapter()).getPath(position));
			isOnLongClick = this.gallery.itemListener.onItemLongClick(view, position, path);
		}
		return isOnLongClick;
	}

	@Override
	public void onImageScaleChange(float currentImageScale) {
		// The default scale is read from the current page's own image view, found through its
		// position tag.
		int position = this.gallery.viewPager.getCurrentItem();
		FrameLayout layout = (FrameLayout) this.gallery.viewPager.findViewWithTag(Integer.valueOf(position));
		ImageViewTouch imageView = (ImageViewTouch) layout.findViewById(R.id.ivt_scale_gallery_view);
		// Paging is disabled while the image is zoomed in
		if (currentImageScale > imageView.getDefaultScale()) {
			this.gallery.viewPager.setEnabledSwipe(false);
		} else {
			this.gallery.viewPager.setEnabledSwipe(true);
		}
	}

	@Override
	public void onDrawableScrollChange(float currentMatrixScale, float edgeLeft, float edgeRight, float scrollBy) {
		// Only the all-zero report turns swiping back on; any other scroll report leaves the swipe
		// state as it was.
		if (edgeLeft == 0 && edgeRight == 0 && scrollBy == 0 && currentMatrixScale == 0) {
			this.gallery.viewPager.setEnabledSwipe(true);
		}
	}
}
