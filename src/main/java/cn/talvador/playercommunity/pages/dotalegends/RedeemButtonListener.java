/*
 * Button listener for a claimed gift whose code was not in the claim reply. It carries the user
 * gift id and the dialog's button and code view into DotaLegendsGiftBagPage.fetchRedeemCode.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class RedeemButtonListener implements View.OnClickListener {
    final DotaLegendsGiftBagPage page;
    final String userGiftId;
    final Button button;
    final TextView codeView;

    RedeemButtonListener(DotaLegendsGiftBagPage page, String userGiftId, Button button, TextView codeView) {
        this.page = page;
        this.userGiftId = userGiftId;
        this.button = button;
        this.codeView = codeView;
    }

    @Override
    public void onClick(View view) {
        page.fetchRedeemCode(userGiftId, button, codeView);
    }
}
