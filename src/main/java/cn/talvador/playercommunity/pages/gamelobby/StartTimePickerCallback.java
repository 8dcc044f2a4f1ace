/*
 * Applies the time chosen in the dialog to CreateRoomPage's begin time and redraws it.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimePickerCallback implements TimePickerDialog.OnTimeSetListener {
    final CreateRoomPage page;

    StartTimePickerCallback(CreateRoomPage page) {
        this.page = page;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Changes the page's own Calendar, so only hour and minute change and the date stays.
        java.util.Calendar beginTime = page.beginTime;
        beginTime.set(java.util.Calendar.HOUR_OF_DAY, hour);
        beginTime.set(java.util.Calendar.MINUTE, minute);
        page.refreshBeginTime();
    }
}
