/*
 * Defers a displayImage call by holding all its arguments, so it can run later on an executor or
 * handler. run forwards them unchanged to ImageLoader.displayImage.
 */
package cn.talvador.playercommunity.lib.image;

import android.widget.ImageView;

class LoadRequestTask implements Runnable {

    final ImageLoader loader;
    final ImageView view;
    final String url;
    final String key;
    final int maxSize;
    final int errorRes;
    final boolean useCache;
    final ImageSize size;
    final boolean async;

    LoadRequestTask(ImageLoader loader, ImageView view, String url, String key, int maxSize, int errorRes,
                    boolean useCache, ImageSize size, boolean async) {
        this.loader = loader;
        this.view = view;
        this.url = url;
        this.key = key;
        this.maxSize = maxSize;
        this.errorRes = errorRes;
        this.useCache = useCache;
        this.size = size;
        this.async = async;
    }

    @Override
    public void run() {
        loader.displayImage(view, url, key, maxSize, errorRes, useCache, size, async);
    }

}
