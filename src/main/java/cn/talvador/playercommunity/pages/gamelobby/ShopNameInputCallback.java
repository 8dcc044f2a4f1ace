/*
 * Shows the chosen shop name with the 黑店： prefix on CreateRoomPage and accepts any name.
 */
package cn.talvador.playercommunity.pages.gamelobby;

class ShopNameInputCallback implements UpdateRoomNamePage.CallBackListener {
    final CreateRoomPage page;

    ShopNameInputCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public boolean doInCallBack(String name) {
        page.roomNameView.setText("黑店：" + name);
        return true;
    }
}
