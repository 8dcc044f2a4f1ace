package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * List of the user's team records for the current lobby role. Rows are the raw JSONObjects from
 * the server, shared with the adapter and the response handler.
 */
public class TeamRecordPage
  extends ListPage {
  RoomListAdapter recordAdapter;
  List records = new ArrayList();
  /**
   * Set for each request; its response handler keeps the value it was created with.
   */
  boolean refreshing = false;
  private GameLobbyState lobbyState;
  private View headerView;

  public TeamRecordPage(PageActivity d) {
    super(d);
    showLoading();
    showContentDirectly();
  }

  private void showContentDirectly() {
    setTitleText("组队记录");
    setLeftButtonVisibility(View.VISIBLE);
    recordAdapter = new RoomListAdapter(this.y(), this.records);
    headerView = g(R.layout.talvador_page_game_show_interested_room_list_header);
    headerView.setClickable(false);
    // Captured once, so the role queried never changes for this page instance.
    lobbyState = GameLobbyCache.getInstance().getCurrentRoom();
    setRefreshListener(new TeamRecordRefreshListener(this));
    setLoadMoreListener(new TeamRecordLoadMoreListener(this));
  }

  /**
   * A refresh omits "page", and the handler then resets the current page to 1. A load-more sends
   * the current page number.
   */
  void loadRecords(boolean refresh, boolean showLoading) {
    if (showLoading) {
      LoadingPage.show(this.y());
    }
    this.refreshing = refresh;
    JSONObject o = TalvadorApplication.getInstance().getUserInfo().toUidJson();
    try {
      o.put("role_id", this.lobbyState.getRoleId());
      if (!this.refreshing) {
        o.put("page", this.getCurrentPage());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    ApiClient.sendRequest("/whmp/room.myRecordList", o.toString(), new TeamRecordResponseHandler(this));
  }

  @Override
  protected boolean onRetryClick() {
    loadRecords(true, true);
    return true;
  }

  @Override
  public void a(Object earg) {
    super.a(earg);
  }

  /**
   * Older ListView versions require header views to be added before setAdapter, so keep this
   * order.
   */
  @Override
  public void d(Object earg) {
    getListView().addHeaderView(headerView);
    getListView().setAdapter(recordAdapter);
    loadRecords(true, false);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    JSONObject jo = (JSONObject) getListView().getItemAtPosition(i);
    if (jo != null) {
      long roomId = jo.optLong("room_id");
      GameRoomPage p = new GameRoomPage(this.y(), roomId);
      p.a(null, true);
      Logger.debug("查看房间：" + roomId);
    }
  }

}
