/*
 * Sends a tap on a row's remove button to page.onMemberAction, with action code 1 and the row
 * position fixed when the adapter bound the row.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;

class RemoveMemberClickListener implements View.OnClickListener {
    final MemberListAdapter adapter;
    final int position;

    RemoveMemberClickListener(MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.page.onMemberAction(1, position);
    }
}
