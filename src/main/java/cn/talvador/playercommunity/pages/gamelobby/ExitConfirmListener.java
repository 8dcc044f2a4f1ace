/*
 * Dialog listener that calls quitRoom on the page when the user confirms; cancelling leaves the
 * page untouched.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class ExitConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final GameRoomPage page;

    ExitConfirmListener(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onConfirmed() {
        this.page.quitRoom();
    }

    @Override
    public void onCanceled() {
    }
}
