/*
 * Background part of showing an image: it resolves a target size, loads the bitmap through the
 * loader, and posts an ImageViewUpdateTask to the loader's mainHandler. That task applies the
 * result to every view waiting on the key.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageRequestTask implements Runnable {

    final ImageLoader loader;
    final ImageSize size;
    final boolean noViewSize;
    final ImageView view;
    final String url;
    final String key;
    final int maxSize;
    final int errorRes;

    ImageRequestTask(ImageLoader loader, ImageSize size, boolean noViewSize, ImageView view, String url, String key,
                     int maxSize, int errorRes) {
        this.loader = loader;
        this.size = size;
        this.noViewSize = noViewSize;
        this.view = view;
        this.url = url;
        this.key = key;
        this.maxSize = maxSize;
        this.errorRes = errorRes;
    }

    @Override
    public void run() {
        ImageSize viewSize = size;
        // A size supplied by the caller wins. noViewSize turns off the lookup and leaves viewSize
        // null; otherwise the view's layout, max size and the screen size decide.
        if (!noViewSize && viewSize == null) {
            viewSize = ImageSizeUtil.getTargetSize(view);
        }
        Bitmap bitmap = loader.loadBitmap(url, key, maxSize, viewSize);
        deliver(bitmap);
    }

    private void deliver(Bitmap bitmap) {
        loader.mainHandler.post(new ImageViewUpdateTask(this, bitmap));
    }

}
