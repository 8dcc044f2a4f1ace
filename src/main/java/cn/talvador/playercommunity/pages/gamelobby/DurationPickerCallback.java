/*
 * Stores the hour count chosen in the duration picker on CreateRoomPage and shows it.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.content.DialogInterface;

class DurationPickerCallback implements DialogInterface.OnClickListener {
    final CreateRoomPage page;

    DurationPickerCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Parses the label at the selected index, so every displayed label must be an integer
        // string.
        page.timeLong = Integer.parseInt(page.timeLongPicker.getDisplayedValues()[page.timeLongPicker.getValue()]);
        page.timeLongView.setText(page.timeLong + " 小时");
    }
}
