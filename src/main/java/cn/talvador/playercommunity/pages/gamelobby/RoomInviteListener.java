/*
 * Forwards the contacts picked in ContactSelectListPage to GameRoomPage.inviteMembers. Cancelling
 * does nothing, and the picker is always asked to hide.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.pages.im.ContactSelectListPage;

import java.util.List;

class RoomInviteListener implements ContactSelectListPage.OnContactListSelectedListener {
    final GameRoomPage page;

    RoomInviteListener(GameRoomPage p) {
        page = p;
    }

    @Override
    public void onSelectCanceled() {
    }

    @Override
    public void onContactListSelected(List items) {
        page.inviteMembers(items);
    }

    @Override
    public boolean shouldHideCurrentPage() {
        return true;
    }
}
