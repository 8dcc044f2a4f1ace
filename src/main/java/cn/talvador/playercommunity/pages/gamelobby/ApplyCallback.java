/*
 * Join request listener: onStart records the current time in the page's lastJoinTime, and a result
 * code of 0 shows a toast and sets the page role to CANDIDATE; other codes change nothing.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.util.ToastUtil;

class ApplyCallback implements JoinRequestListener {
    final GameRoomPage page;

    ApplyCallback(GameRoomPage gameRoomPage) {
        this.page = gameRoomPage;
    }

    @Override
    public void onStart() {
        this.page.lastJoinTime = System.currentTimeMillis();
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 0) {
            ToastUtil.show("申请已发送，请等待队长通过");
            this.page.setRole(Role.CANDIDATE);
        }
    }
}
