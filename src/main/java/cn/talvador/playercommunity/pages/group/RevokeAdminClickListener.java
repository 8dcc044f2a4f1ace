/*
 * Sends a tap on a row's revoke button to page.onMemberAction, with action code 3 and the row
 * position fixed when the adapter bound the row.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;

class RevokeAdminClickListener implements View.OnClickListener {
    final MemberListAdapter adapter;
    final int position;

    RevokeAdminClickListener(MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.page.onMemberAction(3, position);
    }
}
