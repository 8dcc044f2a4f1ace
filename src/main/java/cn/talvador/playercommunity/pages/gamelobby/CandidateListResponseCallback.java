/*
 * Receives the candidate list reply and passes it to the page, or reports the failure.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class CandidateListResponseCallback implements ResponseCallback {
    final RoomCandidatePage page;

    CandidateListResponseCallback(RoomCandidatePage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject data, int stateCode, String msg) {
        boolean isSucess = false;
        if (stateCode == 0) {
            isSucess = true;
        }

        if (isSucess) {
            // On a reload the allow limit is cleared and paging restarts at page 1 before the new
            // data replaces the rows.
            if (this.page.needReload) {
                this.page.canAllowMore = true;
                this.page.setCurrentPage(1);
            }
            this.page.onCandidatesLoaded(data);
            return;
        }

        ToastUtil.show(msg);
        // State 28000005 switches the page to a bare state message. Other failures keep the
        // current candidates and pass their count with the message.
        if (28000005 != stateCode) {
            this.page.onLoadResult(this.page.candidates.size(), msg);
        } else {
            this.page.showState(msg, false, null, null);
        }
    }
}
