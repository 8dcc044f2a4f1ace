/*
 * Per-row state shared by the allow and reject buttons: the row position and both buttons, so an
 * audit result can grey out the pair.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.widget.TextView;

class CandidateViewHolder {
    TextView allowButton;
    final RoomCandidateAdapter adapter;
    int position;
    TextView rejectButton;

    CandidateViewHolder(RoomCandidateAdapter adapter) {
        this.adapter = adapter;
    }
}
