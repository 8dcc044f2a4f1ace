/*
 * Keeps the member object given when the dialog was built and passes it to the page's kickMember
 * on confirm; cancel does nothing.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONObject;

class KickConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final JSONObject roomItem;
    final GameRoomPage page;

    KickConfirmListener(GameRoomPage gameRoomPage, JSONObject member) {
        this.page = gameRoomPage;
        this.roomItem = member;
    }

    @Override
    public void onConfirmed() {
        this.page.kickMember(this.roomItem);
    }

    @Override
    public void onCanceled() {
    }
}
