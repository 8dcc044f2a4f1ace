/*
 * Loads one bitmap and delivers it to the requesting callback. It then delivers the same bitmap to
 * every callback queued under the same key in pendingCallbacks, so concurrent requests share one
 * load.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 加载图片，并将结果传递给回调接口以及等待队列中的回调
 */
class LoadAndDeliverTask implements Runnable {
    
    final ImageLoader loader;
    final String url;
    final String key;
    final int maxSize;
    final ImageSize size;
    final BitmapCallback callback;

    LoadAndDeliverTask(ImageLoader loader, String url, String key, int maxSize, ImageSize size,
                       BitmapCallback callback) {
        this.loader = loader;
        this.url = url;
        this.key = key;
        this.maxSize = maxSize;
        this.size = size;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        Bitmap bitmap = loader.loadBitmap(url, key, maxSize, size);
        loader.deliverBitmap(callback, bitmap);

        // check and dispatch request in wait queue.
        List<BitmapCallback> requestList;
        synchronized (loader.pendingCallbacks) {
            // Taking the list out under the lock gives each queued callback this result once and
            // leaves no queue for the key afterwards.
            requestList = loader.pendingCallbacks.remove(key);
        }
        if (requestList != null && requestList.size() > 0) {
            for (int i = 0; i < requestList.size(); i++) {
                loader.deliverBitmap(requestList.get(i), bitmap);
            }
        }
    }
}
