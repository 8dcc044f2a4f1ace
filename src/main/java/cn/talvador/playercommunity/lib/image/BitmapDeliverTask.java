/*
 * Wraps one bitmap delivery as a Runnable so it can be posted to a handler or executor; run hands
 * the stored bitmap to the callback.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

class BitmapDeliverTask implements Runnable {

    final ImageLoader loader;
    final BitmapCallback callback;
    final Bitmap bitmap;
    
    BitmapDeliverTask(ImageLoader loader, BitmapCallback callback, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        callback.onBitmap(bitmap);
    }
    
}
