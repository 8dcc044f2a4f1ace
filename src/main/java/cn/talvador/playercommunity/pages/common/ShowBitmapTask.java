/*
 * Shows the decoded preview on the UI thread, but only when page.x() is true. A null or recycled
 * bitmap gives a failure toast and a call to page.a_(true). Otherwise the bitmap becomes
 * bitmaps[0], the source for every later turn, and the progress bar is hidden.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Bitmap;
import android.view.View;

import cn.talvador.playercommunity.common.util.ToastUtil;

class ShowBitmapTask implements Runnable {
    final ImagePreviewPage page;
    final Bitmap bitmap;
    ShowBitmapTask(ImagePreviewPage page, Bitmap bitmap) {
        this.page = page;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (page.x()) {
            if (bitmap == null || bitmap.isRecycled()) {
                ToastUtil.show("图片加载失败");
                page.a_(true);
            } else {
                page.bitmaps[0] = bitmap;
                page.imageView.setImageBitmap(bitmap);
                page.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
