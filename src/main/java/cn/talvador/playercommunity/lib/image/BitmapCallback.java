/*
 * Callback that receives the bitmap produced for an image request.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
