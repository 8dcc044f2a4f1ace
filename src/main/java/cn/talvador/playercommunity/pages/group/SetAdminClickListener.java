/*
 * Sends a tap on a row's set button to page.onMemberAction, with action code 2 and the row
 * position fixed when the adapter bound the row.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;

class SetAdminClickListener implements View.OnClickListener {
    final MemberListAdapter adapter;
    final int position;

    SetAdminClickListener(MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.page.onMemberAction(2, position);
    }
}
