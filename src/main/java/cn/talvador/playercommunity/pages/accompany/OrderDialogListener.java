package cn.talvador.playercommunity.pages.accompany;

import android.content.DialogInterface;

class OrderDialogListener implements DialogInterface.OnClickListener {
    final MentorInfoPage page;

    OrderDialogListener(MentorInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picker is read at click time, so the last chosen count goes to CoachOrderPage with
        // the coach's uid.
        int orderCount = page.memberPicker.getValue();
        new CoachOrderPage(page.y()).setCoachAndNum(page.uid, orderCount).a(null, true);
    }
}
