/*
 * Calls the QR page's a_(false) on any touch event and returns true to consume it, so even the
 * first down event triggers the call.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.MotionEvent;
import android.view.View;

class QrCodeTouchListener implements View.OnTouchListener {

    final PersonalQrCodePage page;

    QrCodeTouchListener(PersonalQrCodePage qrPage) {
        this.page = qrPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.a_(false);
        return true;
    }
}
