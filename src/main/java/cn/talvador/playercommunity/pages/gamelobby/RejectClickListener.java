/*
 * Turns a tap on a candidate row's reject button into a REJECT audit, using the row position kept
 * in the holder stored as the button's tag.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

class RejectClickListener implements View.OnClickListener {
    final RoomCandidateAdapter adapter;

    RejectClickListener(RoomCandidateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((CandidateViewHolder) view.getTag()).position;
        this.adapter.page.auditCandidate(position, view, AuditAction.REJECT);
    }
}
