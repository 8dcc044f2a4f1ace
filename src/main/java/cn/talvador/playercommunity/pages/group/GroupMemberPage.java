/*
 * Page listing a group's members, with paged loading, a debounced search and, depending on
 * group_privilege, a management menu. d(Object) reads group_id and group_privilege from the passed
 * JSON, builds the list and starts a refresh. Refresh and load-more go through loadMembers, which
 * picks the member list or the search endpoint by whether searchKeyword is empty. selectMode
 * switches the adapter into an action mode, which the left button, back and the right button all
 * leave. Role changes and removals are confirmed in dialogs whose listeners and callbacks edit
 * members and searchResults directly.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_group_member_list, b = R.id.container)
public class GroupMemberPage extends CommonPage implements TextWatcher,
    View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
  @InjectView(a = R.id.title_layout)
  LinearLayout titleLayout;

  @InjectView(a = R.id.title)
  TextView titleView;

  @InjectView(a = R.id.lv_container_list)
  OverScrollListViewWrapper memberList;

  /**
   * Pending delayed search, kept so each keystroke can cancel the previous one before posting a
   * new one.
   */
  private ReloadRunnable searchTask;
  @InjectView(a = R.id.et_search, b = TextWatcher.class, d = true)
  private EditText searchBox;
  @InjectView(a = R.id.btn_clear_search_box, b = View.OnClickListener.class, d = true)
  private ImageButton clearSearchButton;
  /**
   * Package-visible because the load and role callbacks edit these lists in place.
   */
  List<JSONObject> members = new ArrayList<JSONObject>();
  List<JSONObject> searchResults = new ArrayList<JSONObject>();
  /**
   * Trimmed text of the search box. Empty means loadMembers uses the full member endpoint.
   */
  String searchKeyword = "";
  MemberListAdapter memberAdapter;  // 列表适配器
  /**
   * Holds the last page loaded. A refresh asks for page 1 and load-more asks for this value + 1.
   */
  int memberPage = 0;                   // 全部成员列表页面
  int searchPage = 0;                   // 搜索结果列表页面
  boolean showFooter;
  protected JSONObject groupInfo;
  protected int groupPrivilege = 0;
  /**
   * Sent as group_id in every request below and stays 0 until d(Object) gets a JSONObject.
   */
  protected int groupId = 0;
  /**
   * 0 is browsing, and any other value is an action mode. Change it only through setMode so the
   * right button text and rows follow.
   */
  int selectMode = 0;
  UserInfo userInfo;

  public GroupMemberPage(PageActivity activity) {
    super(activity);
    setLeftButtonVisibility(View.VISIBLE);
    // Starts disabled; updateListState enables it only when shouldShowFooter allows.
    setRightButtonEnabled(false);
    setRightButtonText("管理", true);
    userInfo = TalvadorApplication.getInstance().getUserInfo();
  }

  @Override
  public void d(Object param) {
    // Adjust-pan only while this page is shown; n() and o() switch back to
    // adjust-resize.
    y().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // A param that isn't a JSONObject leaves groupId 0 and the title unset.
    if ((null != param) && (param instanceof JSONObject)) {
      groupInfo = (JSONObject) param;
      groupId = groupInfo.optInt("group_id");
      groupPrivilege = groupInfo.optInt("group_privilege");
      if (groupPrivilege == 2 ||
          groupPrivilege == 1) {
        setTitleText("管理成员");
      } else {
        setTitleText("群组成员");
      }
    }


    // The list and its listeners are set up before the first refresh, and load-more is off while
    // that refresh runs.
    showContentDirectly();
    memberList.startRefresh(Boolean.valueOf(true));
    memberList.setLoadMoreEnabled(false);
  }

  private void showContentDirectly() {
    memberList.initDefaultFooter();
    memberList.setSelectionAfterHeaderView();
    memberList.addHeaderView(g(R.layout.page_guild_member_list_header));

    memberList.setOnRefreshListener(new MemberRefreshListener(this));
    memberList.initRefreshHeader();
    memberList.setOnLoadMoreListener(new MemberLoadMoreListener(this));
    memberAdapter = new MemberListAdapter(this);
    memberList.setAdapter(memberAdapter);
    memberList.setSelection(0);
    memberList.setOnItemClickListener(this);
    memberList.setOnScrollListener(new MemberListScrollListener(this));
  }


  @Override
  protected void onLeftButtonClick() {
    // In an action mode the left button only returns to browsing; otherwise it calls a_(true).
    if (selectMode != 0) {
      setMode(0);
    } else {
      a_(true);
    }
  }

  @Override
  protected void onRightButtonClick() {
    if (selectMode == 0) {
      // Privilege 2 gets both remove and set-admin items and privilege 1 only remove. Other values
      // open no menu.
      if (groupPrivilege == 2) {
        new OptionMenuPage(y())
            .setTitle("管理设置")
            .addItem("移除群组成员", false)
            .addItem("设置群组管理员", true)
            .setOnItemClickListener(new MemberOptionMenuListener(this))
            .w();
      } else if (groupPrivilege == 1) {
        new OptionMenuPage(y())
            .setTitle("管理设置")
            .addItem("移除群组成员", true)
            .setOnItemClickListener(new AdminOptionMenuListener(this))
            .w();
      }
    } else {
      // In an action mode the right button ends it.
      setMode(0);
    }
  }

  @Override
  public boolean i_() {
    boolean backPressed = false;
    // Back first leaves an action mode and reports true; only in browse mode is super.i_() asked.
    if (selectMode != 0) {
      backPressed = true;
      setMode(0);
    } else {
      backPressed = super.i_();
    }
    return backPressed;
  }

  void setMode(int mode) {
    selectMode = mode;
    if (selectMode != 0) {
      setRightButtonText("完成", true);
    } else {
      setRightButtonText("管理", true);
    }
    // Redraws the rows so the adapter can render them for the new mode.
    memberAdapter.notifyDataSetChanged();
  }

  @Override
  public void n() {
    // 恢复软键盘挤压布局的配置
    y().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    if (null != searchBox) {
      KeyboardUtils.hideKeyboardFromView(searchBox);
    }
    super.n();
  }

  @Override
  public void o() {
    // 恢复软键盘挤压布局的配置
    y().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    KeyboardUtils.hideKeyboardFromView(searchBox);
    // The info page below shows the members as they are now (GroupInfoPage2.b).
    e(members);
    super.o();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning false leaves the editor's default handling of the action in place.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      KeyboardUtils.hideKeyboardFromView(searchBox);
    }
    return false;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
    KeyboardUtils.hideKeyboardFromView(searchBox);
    JSONObject user = (JSONObject) parent.getItemAtPosition(position);
    // A null item opens nothing.
    if (null != user) {
      new UserInfoPage(y())
          .setTargetUser(user.optInt("uid"), user.optString("nickname"))
          .a((Object) null, true);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Each change cancels the pending search and posts a new ReloadRunnable after a delay of 300.
    // Typing "abc" quickly therefore runs one search, for "abc".
    searchKeyword = searchBox.getText().toString().trim();
    if (searchKeyword.length() > 0) {
      if (clearSearchButton.getVisibility() != View.VISIBLE) {
        clearSearchButton.setVisibility(View.VISIBLE);
      }
      if (null != searchTask) {
        TaskExecutor.cancel(searchTask);
      }
      searchTask = new ReloadRunnable(this);
      TaskExecutor.postDelayed(
          300L, searchTask);
    } else {
      // Emptying the box returns to the full list, which is redrawn without a request when members
      // are already loaded.
      clearSearchButton.setVisibility(View.GONE);
      updateListState();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_clear_search_box:
        // setText("") also fires afterTextChanged, so the list state is updated from both paths.
        searchBox.setText("");
        searchKeyword = "";
        updateListState();
        break;
    }
  }

  /**
   * With members cached it redraws the list and recomputes the right button and load-more. With
   * none it starts a refresh, which loads again.
   */
  private void updateListState() {
    if (null != members && members.size() > 0) {
      memberAdapter.notifyDataSetChanged();
      setRightButtonEnabled(shouldShowFooter());
      memberList.setLoadMoreEnabled(showFooter);
    } else {
      memberList.startRefresh(Boolean.valueOf(true));
    }
  }

  /**
   * If a refresh is already running, it is finished and a RefreshRunnable restarts it after
   * a delay of 350.
   */
  final void refreshList() {
    if (memberList.isRefreshing()) {
      memberList.finishRefresh();
      TaskExecutor.postDelayed(
          350L,
          new RefreshRunnable(this));
    } else {
      memberList.startRefresh(Boolean.valueOf(true));
      memberList.setLoadMoreEnabled(false);
    }
  }

  /**
   * refresh true requests page 1; false requests the page after the last one loaded for the active
   * list.
   */
  void loadMembers(boolean refresh) {
    if (TextUtils.isEmpty(searchKeyword)) {
      requestMembers(refresh);
    } else {
      searchMembers(refresh);
    }
  }

  private void requestMembers(boolean refresh) {
    // For example, memberPage 2 with refresh false requests page 3, 50 members per page.
    int nextPage = refresh ? 1 : memberPage + 1;
    JSONObject params = new JSONObject();
    try {
      params.put("group_id", groupId);
      params.put("page", nextPage);
      params.put("page_size", 50);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiClient.sendRequest(
        "/whmp/group.memberList", params.toString(),
        new MemberListLoadCallback(this, refresh));
  }

  // 搜索成员结果列表
  private void searchMembers(boolean refresh) {
    int nextPage = refresh ? 1 : searchPage + 1;

    JSONObject params = new JSONObject();
    try {
      params.put("keyword", searchKeyword);
      params.put("group_id", groupId);
      params.put("page", nextPage);
      params.put("page_size", 50);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiClient.sendRequest(
        "/whmp/group.searchMember",
        params.toString(),
        new SearchResultLoadCallback(this, refresh));
  }

  final boolean shouldShowFooter() {
    // Privilege 0 or 3 never allows management.
    if (groupPrivilege == 0 ||
        groupPrivilege == 3) {
      return false;
    }

    // More than one row allows it. A single row allows it unless its role_type is 2, so a list
    // holding only a role_type 2 member returns false.
    int memberCount = memberAdapter.getCount();
    if (memberCount == 0) {
      return false;
    } else if (memberCount == 1) {
      return ((JSONObject) memberAdapter.getItem(0)).optInt("role_type")  != 2;
    } else {
      return true;
    }
  }

  // 管理成员
  void onMemberAction(final int action, final int position) {
    // position indexes memberAdapter, so member is the row acted on. Action 1 asks for
    // confirmation, action 2 sends group.setAdmin at once, and action 3 asks before cancelling
    // admin.
    final JSONObject member = (JSONObject) memberAdapter.getItem(position);
    switch (action) {
      case 1:
        LinearLayout removeLay = (LinearLayout) View.inflate(y(),
            R.layout.alert_itme_view, null);
        TextView content = (TextView) removeLay.findViewById(R.id.tv_content);
        content.setText("确定将该成员从群组中移除?");
        // The checkbox from the dialog layout is passed to the confirm listener along with member
        // and position.
        final CheckBox add_apply = (CheckBox) removeLay.findViewById(R.id.cb_add_apply_group);
        new QuestionAlertPage(y())
            .setTitle("提示")
            .setConfirmText("确定")
            .setCancelText("取消")
            .replaceContentView(removeLay)
            .setTouchOutsideDismiss(false)
            .setButtonClickListener(new DeleteMemberConfirmListener(this, member, add_apply, position))
            .w();
        break;
      case 2:
        JSONObject setParams = new JSONObject();
        try {
          setParams.put("group_id", groupId);
          setParams.put("uid", userInfo.uid);
          setParams.put("target_id", member.optInt("uid"));
          ApiClient.sendRequest(
              "/whmp/group.setAdmin", setParams.toString(),
              new RoleUpdateCallback(this, member, position));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case 3:
        new QuestionAlertPage(y())
            .setTitle("提示")
            .setContent("撤消后该成员将失去群组管理员权限，确定撤销")
            .setConfirmText("确定")
            .setCancelText("取消")
            .setTouchOutsideDismiss(false)
            .setButtonClickListener(new CancelAdminConfirmListener(this, member, position))
            .w();
        break;
    }
  }

  /**
   * Matches by uid, not by object identity, and returns members.size() when nothing matches.
   * Callers must check the result is below size(); for example, uids 5 and 7 searched for uid 9
   * return 2.
   */
  int indexOfMember(JSONObject member) {
    int index = 0;
    for (Object temp : members) {
      JSONObject itemMember = (JSONObject) temp;
      if (itemMember.optInt("uid") == member.optInt("uid")) {
        break;
      }
      index++;
    }
    return index;
  }

}
