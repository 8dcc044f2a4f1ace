/*
 * A confirm dialog that posts /whmp/room.apply, built from the user's uid JSON plus the current
 * lobby state's role id and hero position and the room id. It reports to a JoinRequestListener
 * before sending and after the answer. setCallback must be called before the dialog can be
 * confirmed, since both onConfirmed and onResult call it with no null check.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks to join a room with the current lobby role and the positions last chosen for a room; the
 * room's creator then accepts or rejects the application.
 */
public class RoomApplyPage extends QuestionAlertPage implements QuestionAlertPage.OnButtonClickListener, ResponseCallback {
    private JoinRequestListener callback;
    private long roomId;

    public RoomApplyPage(PageActivity activity) {
        super(activity);
        setContent("确认申请加入该房间吗？");
        setConfirmText("申请");
        setButtonClickListener(this);
    }

    RoomApplyPage setCallback(JoinRequestListener callback) {
        this.callback = callback;
        return this;
    }

    RoomApplyPage setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public void onConfirmed() {
        // The role id and hero position come from the lobby cache's current state, not from the
        // room being applied to.
        GameLobbyState role = GameLobbyCache.getInstance().getCurrentRoom();
        JSONObject params = TalvadorApplication.getInstance().getUserInfo().toUidJson();
        try {
            params.put("role_id", role.getRoleId());
            params.put("room_id", roomId);
            params.put("hero_pos", role.getHeroPosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onStart runs before the loading page shows and the request is sent.
        callback.onStart();
        LoadingPage.show(y());
        ApiClient.sendRequest("/whmp/room.apply", params.toString(), this);
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onResult(JSONObject result, int code, String msg) {
        LoadingPage.dismiss(y());
        // A failed code shows the mapped error message. The callback still gets every result,
        // success or failure.
        if (code != 0) {
            ToastUtil.show(GameLobbyErrors.getErrorMessage(code, msg));
        }
        callback.onResult(code, msg);
    }
}
