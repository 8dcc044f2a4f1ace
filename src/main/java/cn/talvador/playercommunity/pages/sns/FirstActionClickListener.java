/*
 * Passes the Integer stored in the clicked view's tag to openStatusUser; a view without an Integer
 * tag makes the cast fail.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FirstActionClickListener implements android.view.View.OnClickListener {
    final SnsFriendStatusPage page;

    FirstActionClickListener(SnsFriendStatusPage snsfriendstatuspage) {
        page = snsfriendstatuspage;
    }

    @Override
    public void onClick(View view) {
        page.openStatusUser((Integer)view.getTag());
    }
}
