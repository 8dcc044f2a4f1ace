/*
 * Completes QrCardPage's QR lookup. A cached bitmap is shown directly. Otherwise it builds a JSON
 * payload with type 1 and the user's uid as data.memberId, passes its bytes to LibTalvador.encrypt
 * and Base64-encodes them. It then renders a QR bitmap sized to 238dp, shows it and hands it to
 * TaskExecutor for caching. showContent runs on every path, including failures.
 */
package cn.talvador.playercommunity.pages.personal;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.qrcode.encoding.QrCodeEncoder;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.image.BitmapCallback;

import org.json.JSONObject;

class QrCodeLoadCallback2 implements BitmapCallback {

    final QrCardPage page;

    QrCodeLoadCallback2(QrCardPage qrCardPage) {
        page = qrCardPage;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            page.qrCodeView.setImageBitmap(bitmap);
        } else {
            try {
                JSONObject payload = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("memberId", page.userInfo.uid);
                payload.put("type", 1);
                payload.put("data", data);
                byte bytes[] = payload.toString().getBytes();
                LibTalvador.encrypt(bytes);
                // Flag 2 is Base64.NO_WRAP, so the encoded text placed in the QR code contains no
                // line breaks.
                Bitmap qrBitmap = QrCodeEncoder.createBitmap(Base64.encodeToString(bytes, 2), DensityUtils.dpToPx(page.y(), 238F));
                if (qrBitmap != null) {
                    page.qrCodeView.setImageBitmap(qrBitmap);
                    TaskExecutor.execute(new QrCodeCacheRunnable2(this, qrBitmap));
                } else {
                    // A null encoder result falls back to a placeholder image, and nothing is
                    // cached.
                    page.qrCodeView.setImageResource(R.drawable.ic_album_small_blank);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        page.showContent();
    }
}
