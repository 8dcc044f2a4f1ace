/*
 * Handles the answer to the bind-role prompt shown by DotaLegendsGiftBagPage. Confirming opens a
 * RoleListPage in the Dota Legends add mode; cancelling does nothing.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

class BindConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final DotaLegendsGiftBagPage page;

    BindConfirmListener(DotaLegendsGiftBagPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        RoleListPage page = new RoleListPage(this.page.y());
        page.setListType(RoleListType.RoleList_Dota_Legends_Add);
        page.a(null, true);
    }

    @Override
    public void onCanceled() {

    }
}
