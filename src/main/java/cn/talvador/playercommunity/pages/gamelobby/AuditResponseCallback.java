/*
 * Handles the server reply to one allow or reject request for a single candidate row. The loading
 * overlay is dismissed first on every result. Success disables and greys both buttons of that row
 * so the candidate can't be audited twice. Failure shows a toast and, for some state codes, also
 * locks the row or stops further allows.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class AuditResponseCallback implements ResponseCallback {
    final RoomCandidatePage page;
    private View itemView;
    private AuditAction action;

    AuditResponseCallback(RoomCandidatePage page, View itemView, AuditAction action) {
        this.page = page;
        this.itemView = itemView;
        this.action = action;
    }

    /**
     * The adapter puts one holder on both buttons, so the clicked view's tag reaches the pair.
     */
    private void disableButtons() {
        CandidateViewHolder viewHolder = (CandidateViewHolder) this.itemView.getTag();
        viewHolder.rejectButton.setClickable(false);
        viewHolder.allowButton.setClickable(false);
        viewHolder.rejectButton.setTextColor(this.page.A().getColor(
                R.color.gray));
        viewHolder.allowButton.setTextColor(this.page.A().getColor(
                R.color.gray));
    }

    @Override
    public void onResult(JSONObject data, int stateCode, String msg) {
        LoadingPage.dismiss(this.page.y());
        boolean isSucess = false;
        if (0 == stateCode) {
            isSucess = true;
        }
        if (isSucess) {
            if (this.action == AuditAction.ALLOW) {
                // Only a successful allow marks the list as changed; a successful reject just
                // locks the row.
                this.page.candidateListChanged = true;
            }
            disableButtons();
        } else {
            // These codes lock the row's buttons just as a success does, but the error toast is
            // still shown.
            if (28000007 == stateCode || 28000010 == stateCode
                    || 28000015 == stateCode) {
                disableButtons();
            } else if (28000006 == stateCode) {
                // While this is false, auditCandidate refuses allow taps locally; a successful
                // reload sets it back to true.
                this.page.canAllowMore = false;
            }
            ToastUtil.show(GameLobbyErrors.getErrorMessage(stateCode, msg));
        }
    }
}
