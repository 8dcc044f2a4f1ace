/*
 * Handles the pipelined response that brings a batch of lobby coaches and the user's own coach
 * record. It appends rows to the page's shared coach list, then refreshes the header, paging state
 * and adapter. Responses that arrive after the user has switched rooms are ignored.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONArray;
import org.json.JSONObject;

class CoachListCallback implements ResponseCallback {

    final OrderPresenter presenter;

    CoachListCallback(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        LoadingPage.dismiss(presenter.page.y());

        // This is an identity check: the presenter's lobby helper must still be the current room
        // object, or the result belongs to an earlier room.
        if (presenter.lobbyHelper != presenter.page.gameLobbyManager.getCurrentRoom()) {
            // already switched to another room, do nothing
            return;
        }

        // On failure the current list size is reported and the rows already loaded stay in place.
        if (errorCode != 0 || response == null) {
            presenter.page.myCoachMode = false;
            presenter.page.onLoadResult(presenter.page.coaches.size(), message);
        } else {
            // Leaving myCoachMode restarts paging at page 1 and clears the list, so rows from the
            // two modes never mix.
            if (presenter.page.myCoachMode) {
                presenter.page.setCurrentPage(1);
                presenter.page.myCoachMode = false;
                presenter.page.coaches.clear();
            }

            int oldSize = presenter.page.coaches.size();

            JSONObject coachListObj = response.optJSONObject("/whmp/coach.list");
            JSONArray list = null;
            if (coachListObj != null) {
                list = coachListObj.optJSONArray("list");
            }

            for (int i = 0; list != null && i < list.length(); ++i) {
                presenter.page.coaches.add(list.optJSONObject(i));
            }

            if (response.has("/whmp/coach.myCoach")) {
                presenter.page.coachInfo = response.optJSONObject("/whmp/coach.myCoach");
            }
            if (presenter.page.coachInfo != null) {
                presenter.page.refreshHeader();
            }

            // A batch of 20 or more new rows is read as a sign that more may follow. Example: 30
            // rows before and 50 after gives 20, so true is passed.
            presenter.page.loadData(presenter.page.coaches.size() - oldSize >= 20);
            presenter.page.adapter.notifyDataSetChanged();

            // The adapter is refreshed first, so rows still show when the retry error appears for
            // a missing own-coach record.
            if (presenter.page.coachInfo == null) {
                presenter.page.showRetryError();
            }
        }
    }
}
