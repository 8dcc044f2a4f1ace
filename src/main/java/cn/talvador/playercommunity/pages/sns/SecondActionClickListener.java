package cn.talvador.playercommunity.pages.sns;

import android.view.View;

/**
 * Opens the status's share link for the Integer stored in the clicked view's tag.
 */
class SecondActionClickListener implements android.view.View.OnClickListener {
    final SnsFriendStatusPage page;

    SecondActionClickListener(SnsFriendStatusPage snsfriendstatuspage) {
        page = snsfriendstatuspage;
    }

    @Override
    public void onClick(View view) {
        page.shareStatusLink((Integer)view.getTag());
    }
}
