/*
 * Passes the Integer stored in the clicked view's tag to previewPhoto; a view without an Integer
 * tag makes the cast fail.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class ThirdActionClickListener implements android.view.View.OnClickListener {
    final SnsFriendStatusPage page;

    ThirdActionClickListener(SnsFriendStatusPage snsfriendstatuspage) {
        page = snsfriendstatuspage;
    }

    @Override
    public void onClick(View view) {
        page.previewPhoto((Integer)view.getTag());
    }
}
