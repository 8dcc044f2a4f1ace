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

    QrCodeLoadCallback2(QrCardPage qrcardpage) {
        page = qrcardpage;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A cache hit is shown as is. A miss builds the code below.
        if (bitmap != null) {
            page.qrCodeView.setImageBitmap(bitmap);
        } else {
            try {
                JSONObject jsonobject = new JSONObject();
                JSONObject jsonobject1 = new JSONObject();
                jsonobject1.put("memberId", page.userInfo.uid);
                jsonobject.put("type", 1);
                jsonobject.put("data", jsonobject1);
                // The same array is encoded after encrypt, so encrypt must change it in place for
                // the code to carry encrypted bytes.
                byte abyte0[] = jsonobject.toString().getBytes();
                LibTalvador.encrypt(abyte0);
                // Flag 2 is Base64.NO_WRAP, which keeps the payload on one line. The size is 238dp
                // converted to pixels.
                Bitmap bitmap1 = QrCodeEncoder.createBitmap(Base64.encodeToString(abyte0, 2), DensityUtils.dpToPx(page.y(), 238F));
                if (bitmap1 != null) {
                    page.qrCodeView.setImageBitmap(bitmap1);
                    // Cached off the main thread so the next visit skips encoding.
                    TaskExecutor.execute(new QrCodeCacheRunnable2(this, bitmap1));
                } else {
                    page.qrCodeView.setImageResource(R.drawable.ic_album_small_blank);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Runs on every path, including after an exception.
        page.showContent();
    }
}
