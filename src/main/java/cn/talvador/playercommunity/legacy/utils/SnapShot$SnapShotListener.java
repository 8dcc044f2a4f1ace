package cn.talvador.playercommunity.legacy.utils;

import android.graphics.Bitmap;

/**
 * Callbacks for a snapshot: the decoded bitmap arrives separately from the success or error
 * signal.
 */
public interface SnapShot$SnapShotListener {
    void onDecodeComplete(Bitmap bitmap);

    void onError();

    void onSuccess();
}
