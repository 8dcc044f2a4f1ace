/*
 * Background task that stores a freshly generated QR bitmap in the image cache under qr_url
 * followed by the page user's uid, which is the key QrCardPage looks up on load.
 */
package cn.talvador.playercommunity.pages.personal;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.common.image.ImageCacheManager;

class QrCodeCacheRunnable2 implements Runnable {

    final QrCodeLoadCallback2 callback;

    final Bitmap bitmap;

    QrCodeCacheRunnable2(QrCodeLoadCallback2 qrcodeloadcallback2, Bitmap bitmap) {
        callback = qrcodeloadcallback2;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageCacheManager.getImageCache().putBitmap((new StringBuilder()).append("qr_url").append(callback.page.userInfo.uid).toString(), bitmap, 0x2a300);
    }
}
