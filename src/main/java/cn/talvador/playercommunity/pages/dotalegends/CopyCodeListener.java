/*
 * Copies a redeem code to the clipboard on tap. DotaLegendsGiftBagPage.showRedeemDialog attaches
 * it when the claim reply already carries the code.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import cn.talvador.playercommunity.legacy.utils.AppHelper;

class CopyCodeListener implements View.OnClickListener {
    final DotaLegendsGiftBagPage page;
    final String code;

    CopyCodeListener(DotaLegendsGiftBagPage page, String code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        AppHelper.copyToClipboard(code);
    }
}
