/*
 * Pager adapter that shows one plain ImageView per path string and loads each image through the
 * image cache. Each page's view is also its key, so isViewFromObject compares identity and
 * destroyItem removes that view. The gallery field must be set before any page is created, because
 * new views take its context, scale type and click listener.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.common.image.ImageCacheManager;

import java.util.List;

class PageImageAdapter extends PagerAdapter {
	PageGalleryView gallery;

	private List paths;

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	/**
	 * Bounds-checked lookup that returns null rather than throwing for a missing list or a bad
	 * index.
	 */
	public String getPath(int i) {
		return (paths != null && i >= 0 && i < paths.size()) ?
			(String) paths.get(i) :
			null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = createImageView();
		container.addView(imageView);
		// Unlike getPath this index is not checked; the pager only asks for positions below
		// getCount.
		String path = (String) paths.get(position);

		Log.i("View", "load picture: " + path);
		ImageCacheManager.getImageCache().display(imageView, path, false);

		return imageView;
	}

	private ImageView createImageView() {
		ImageView imageView = new ImageView(this.gallery.getContext());
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.FILL_PARENT;
		imageView.setLayoutParams(params);
		imageView.setScaleType(this.gallery.scaleType);
		imageView.setOnClickListener(this.gallery);
		return imageView;
	}
}
