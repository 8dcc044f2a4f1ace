/*
 * Callback for an asynchronous bitmap load that swaps a page's progress bar for its zoomable image
 * view once loading ends. A null result is handled as a failed load and shows a placeholder
 * drawable instead of a bitmap.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.imagezoom.ImageViewTouch;
import cn.talvador.playercommunity.lib.image.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
	final ScalableImageAdapter adapter;

	final ProgressBar progressBar;
	final ImageViewTouch imageView;

	ImageLoadCallback(ScalableImageAdapter adapter, ProgressBar progressBar, ImageViewTouch imageView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onBitmap(Bitmap result) {
		this.progressBar.setVisibility(View.GONE);
		this.imageView.setVisibility(View.VISIBLE);
		if (result != null) {
			this.imageView.setImageBitmap(result);
		} else {
			this.imageView.setImageResource(R.drawable.img_gallery_loading);
		}
	}
}
