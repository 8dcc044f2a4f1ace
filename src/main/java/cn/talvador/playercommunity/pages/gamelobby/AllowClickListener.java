/*
 * Turns a tap on a candidate row's allow button into an ALLOW audit, using the row position kept
 * in the holder stored as the button's tag.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

class AllowClickListener implements View.OnClickListener {
    final RoomCandidateAdapter adapter;

    AllowClickListener(RoomCandidateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((CandidateViewHolder) view.getTag()).position;
        this.adapter.page.auditCandidate(position, view, AuditAction.ALLOW);
    }
}
