/*
 * Checks the room count typed on CreateRoomPage and shows it.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;

class RoomCountInputCallback implements TextUpdateCommonPage.CallBackListener {
    final CreateRoomPage page;

    RoomCountInputCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public boolean doInCallBack(String value) {
        // Empty input shows a toast and is rejected by returning false.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show("不允许为空");
            return false;
        }
        // Parsing then printing normalizes the number, e.g. "007" shows as "7"; non-numeric text
        // throws NumberFormatException.
        String count = "" + Integer.parseInt(value);
        page.capabilityView.setText(count);
        return true;
    }
}
