/*
 * Stores the member count chosen in the picker on CreateRoomPage, shows it and clears the page's
 * modified flag.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.content.DialogInterface;

class PlayerCountPickerCallback implements DialogInterface.OnClickListener {
    final CreateRoomPage page;

    PlayerCountPickerCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each displayed label must parse as an integer.
        page.memberCount = Integer.parseInt(page.memberPicker.getDisplayedValues()[page.memberPicker.getValue()]);
        page.memberCountView.setText(page.memberCount + " 人");
        page.modified = false;
    }
}
