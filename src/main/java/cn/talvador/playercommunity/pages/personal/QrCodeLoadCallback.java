/*
 * Receives the image-cache lookup for the user's QR code. A hit is shown as is. A miss builds the
 * payload, encodes it as a QR bitmap, shows it and queues a QrCodeCacheRunnable to cache it; if
 * encoding returns null, it shows a blank placeholder instead.
 */
package cn.talvador.playercommunity.pages.personal;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.qrcode.encoding.QrCodeEncoder;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.image.BitmapCallback;

import org.json.JSONObject;

class QrCodeLoadCallback implements BitmapCallback {

    final PersonalQrCodePage page;
    final UserInfo user;

    QrCodeLoadCallback(PersonalQrCodePage qrPage, UserInfo userInfo) {
        this.page = qrPage;
        this.user = userInfo;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            page.qrCodeView.setImageBitmap(bitmap);
        } else {
            try {
                // The payload is {"type":1,"data":{"memberId":uid}}, turned into bytes before
                // LibTalvador.encrypt is given them.
                JSONObject dataObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("memberId", user.uid);
                dataObject.put("type", 1);
                dataObject.put("data", data);
                byte[] bytes = dataObject.toString().getBytes();
                LibTalvador.encrypt(bytes);
                // 没有则生成二维码
                bitmap = QrCodeEncoder.createBitmap(Base64.encodeToString(bytes, Base64.NO_WRAP), DensityUtils.dpToPx(page.y(), 238.0F));
                if (bitmap != null) {
                    page.qrCodeView.setImageBitmap(bitmap);
                    // 加入二维码缓存
                    TaskExecutor.execute(new QrCodeCacheRunnable(this, bitmap));
                } else {
                    page.qrCodeView.setImageResource(R.drawable.ic_album_small_blank);
                }
            } catch (Exception e) {
                // Any exception is only printed and leaves qrCodeView as it was.
                e.printStackTrace();
            }
        }
    }
}
