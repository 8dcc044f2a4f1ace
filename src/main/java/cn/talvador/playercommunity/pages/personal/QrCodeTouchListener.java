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
        // Any touch anywhere pops this top dialog; returning true consumes the event.
        page.v().b(false);
        return true;
    }
}
