/*
 * Decodes the page's Uri on a worker thread, downsampled to BitmapUtils.MAX_DIMENSION. The result,
 * which may be null, goes to showBitmap for the UI thread.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;

class LoadBitmapTask implements Runnable {
    final ImagePreviewPage page;
    LoadBitmapTask(ImagePreviewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(page.y(), page.imageUri, BitmapUtils.MAX_DIMENSION);
        page.showBitmap(bitmap);
    }
}
