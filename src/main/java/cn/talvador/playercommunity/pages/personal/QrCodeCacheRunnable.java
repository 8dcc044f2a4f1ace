/*
 * Run through TaskExecutor by QrCodeLoadCallback. It stores a newly generated QR bitmap under the
 * same "qr_url" plus uid key that PersonalQrCodePage reads, passing 60 * 60 * 48 = 172800 as the
 * third argument.
 */
package cn.talvador.playercommunity.pages.personal;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.common.image.ImageCacheManager;

class QrCodeCacheRunnable implements Runnable {

    final QrCodeLoadCallback parent;
    final Bitmap bitmap;

    QrCodeCacheRunnable(QrCodeLoadCallback callback, Bitmap bm) {
        this.parent = callback;
        this.bitmap = bm;
    }

    @Override
    public void run() {
        ImageCacheManager.getImageCache().putBitmap("qr_url" + parent.user.uid, bitmap, 60 * 60 * 48);
    }
}
