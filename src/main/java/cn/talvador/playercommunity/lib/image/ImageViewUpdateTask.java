/*
 * Posted through the loader's mainHandler after a load. It applies the bitmap to the views queued
 * under the request key in pendingViews.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

import java.util.List;

class ImageViewUpdateTask implements Runnable {

    final ImageRequestTask request;
    final Bitmap bitmap;

    ImageViewUpdateTask(ImageRequestTask request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Removing the list means later requests for this key start a fresh queue.
        List<ImageViewTag> views = request.loader.pendingViews.remove(request.key);
        for (int i = views.size() - 1; i >= 0; i--) {
            ImageViewTag viewTag = views.get(i);
            String urlInTag = request.loader.viewUrls.get(viewTag.view.hashCode());
            // A view is updated only if viewUrls still maps it to this url, so a recycled view
            // that has moved on to another image is left alone.
            if (viewTag.url.equals(urlInTag)) {

                if (bitmap != null) {
                    viewTag.view.setImageBitmap(bitmap);
                } else {
                    // 异步加载错误，显示错误位图
                    if (request.errorRes != -1) {
                        viewTag.view.setImageResource(request.errorRes);
                        request.loader.viewUrls.remove(viewTag.view.hashCode());
                    }
                }
            }
        }
    }

}
