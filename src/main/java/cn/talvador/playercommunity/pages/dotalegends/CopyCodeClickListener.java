/*
 * Copies a redeem code to the clipboard when tapped. RedeemCodeResponseHandler installs it on the
 * dialog button after it has fetched the code from the server.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import cn.talvador.playercommunity.legacy.utils.AppHelper;

class CopyCodeClickListener implements View.OnClickListener {
    final RedeemCodeResponseHandler handler;
    final String code;

    CopyCodeClickListener(RedeemCodeResponseHandler handler, String code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        AppHelper.copyToClipboard(code);
    }
}
