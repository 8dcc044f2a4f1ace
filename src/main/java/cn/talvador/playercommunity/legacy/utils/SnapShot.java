/*
 * Holder for a callback interface that reports a decoded bitmap, an error or success.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.graphics.Bitmap;

public class SnapShot {

    public interface SnapShotListener {
        void onDecodeComplete(Bitmap bitmap);

        void onError();

        void onSuccess();
    }
}
