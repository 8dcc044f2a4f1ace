package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.TextView;

/**
 * 切换房间模式的点击监听器
 */
class CreateRoomPage$MClickToChangeRoomModeListener implements View.OnClickListener {
    final CreateRoomPage page;

    CreateRoomPage$MClickToChangeRoomModeListener(CreateRoomPage arg1) {
        page = arg1;
    }

    /**
     * The clicked view's index in modeViews becomes roomMode through indexToModeCode, and every other
     * mode view is deselected.
     */
    @Override
    public void onClick(View view) {
        int i = 0;
        while (i < page.modeViews.size()) {
            if (view.getId() == ((TextView) page.modeViews.get(i)).getId()) {
                page.roomMode = GameLobbyUtils.indexToModeCode(i);
                view.setSelected(true);
            } else {
                ((TextView) page.modeViews.get(i)).setSelected(false);
            }
            ++i;
        }

        // 默认选择一档的人数
        page.memberCount = Integer.parseInt(GameLobbyUtils.getPlayerCountOptions(page.roomMode)[0]);
        page.memberCountView.setText((page.memberCount + " 人"));
        page.modified = true;
    }
}
