/*
 * Fills the open redeem dialog once the code has been fetched, dismissing the loading overlay
 * first. A success shows the code and turns the button into a copy button; a failure toasts the
 * error.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RedeemCodeResponseHandler implements ResponseCallback {
    final DotaLegendsGiftBagPage page;
    final TextView codeView;
    final Button copyButton;

    RedeemCodeResponseHandler(DotaLegendsGiftBagPage page, TextView codeView, Button copyButton) {
        this.page = page;
        this.codeView = codeView;
        this.copyButton = copyButton;
    }

    @Override
    public void onResult(JSONObject response, int statusCode, String errorStr) {
        LoadingPage.dismiss(page.y());
        if (statusCode == 0 && response != null) {
            final String redeemCode = response.optString("code");
            codeView.setText("兑换码：" + redeemCode);
            codeView.setVisibility(View.VISIBLE);
            copyButton.setText("复制");
            // Replacing the listener makes the next tap copy the code instead of requesting it
            // again. The button and view are the ones RedeemButtonListener passed in.
            copyButton.setOnClickListener(new CopyCodeClickListener(this, redeemCode));
        } else {
            ToastUtil.show(errorStr);
        }
    }
}
