/*
 * Answers the bind prompt from showBindDialog. Confirming opens RoleListPage in its Dota Legends
 * add-role mode, using the gift page's context. Cancelling does nothing. The gift page's b method
 * reloads the bindings while hasBound is false.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

class RoleBindConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final GiftBagDetailPage page;

    RoleBindConfirmListener(GiftBagDetailPage page) {
        this.page = page;
    }

    @Override
    public void onConfirmed() {
        RoleListPage rolePage = new RoleListPage(page.y());
        rolePage.setListType(RoleListType.RoleList_Dota_Legends_Add);
        rolePage.a(null, true);
    }

    @Override
    public void onCanceled() {
    }
}
