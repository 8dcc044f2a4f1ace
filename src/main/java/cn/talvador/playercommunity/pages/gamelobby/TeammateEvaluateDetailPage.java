package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one room's teammates with tag checkboxes, a header summarising the room and a footer
 * submit button. bindRoomData must run before the list is shown, since the header, the rows and
 * the submit listener all read roomData.
 */
public class TeammateEvaluateDetailPage extends ListPage {
    private View headerView;
    private View footerView;
    private UserInfo userInfo;
    long reviewerRole;
    RoomData roomData;
    TeammateEvaluateAdapter adapter;

    public TeammateEvaluateDetailPage(PageActivity pageActivity) {
        super(pageActivity);
        // This must run before initViews, which hands the adapter created here to the ListView.
        showContentDirectly();
        initViews();
    }

    @Override
    public void d(Object data) {
        super.d(data);
    }

    /**
     * Stores the reviewer role sent with every submission and renders the header from the room
     * JSON. It returns this so it can be chained straight after the constructor.
     */
    public TeammateEvaluateDetailPage bindRoomData(long reviewerRole, RoomData roomData) {
        this.reviewerRole = reviewerRole;
        this.roomData = roomData;
        bindHeader(this.roomData.data);
        return this;
    }

    /**
     * 初始化适配器、标题栏和当前用户信息
     */
    private void showContentDirectly() {
        adapter = new TeammateEvaluateAdapter(this);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("评价队友");
        userInfo = TalvadorApplication.getInstance().getUserInfo();
    }

    /**
     * 初始化当前视图
     */
    private void initViews() {
        headerView = g(R.layout.talvador_page_teammate_evaluate_detail_header);
        footerView = g(R.layout.talvador_page_teammate_evaluate_detail_footer);
        // Header and footer are added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        getListView().addHeaderView(headerView);
        getListView().addFooterView(footerView);
        getListView().setAdapter(adapter);
        headerView.findViewById(R.id.tv_match_detail).setOnClickListener(new EvaluateClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 提交评价信息
     *
     * @param roomId 提交的房间ID
     */
    void submitEvaluation(long roomId, long reviewerRole, JSONArray evalList) {
        // A failed put is only logged. The request still goes out with whichever fields were set.
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", roomId);
            params.put("reviewer_uid", userInfo.uid);
            params.put("reviewer_role", reviewerRole);
            params.put("list", evalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingPage.show(y());
        // evalList travels with the callback so the same submitted entries are available when the
        // response arrives.
        ApiClient.sendRequest("/whmp/room.evaluateRoleV2", params.toString(), new EvaluateCallback(this, evalList));
    }

    /**
     * Marks the whole room as evaluated, even if evalList covers only some of its roles. For
     * example, with 5 roles and 2 submitted, the room and those 2 roles get eval=1 and the other 3
     * keep their state. Each submitted role marks only the first record with the same role_id.
     */
    void markEvaluated(JSONArray evalList) {
        try {
            roomData.data.put("eval", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The room must carry a "list" array here.
        JSONArray allRecordList = roomData.data.optJSONArray("list");
        for (int i = 0; i < evalList.length(); i++) {
            JSONObject item = evalList.optJSONObject(i);
            for (int j = 0; j < allRecordList.length(); j++) {
                JSONObject target = allRecordList.optJSONObject(j);
                if (target.optLong("role_id") != item.optLong("role_id")) {
                    continue;
                } else {
                    try {
                        target.put("eval", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // The list page registers for this event type, so posting it lets that page react to the
        // submission.
        EventBus.getInstance().post(EventType.TALVADOR_EVALUATE_TEAMMATE, (Object) null);
        ToastUtil.show("评价成功");
        adapter.notifyDataSetChanged();
        bindHeader(roomData.data);
    }

    @Override
    protected boolean onRetryClick() {
        // If the base class leaves the retry to this page, paging restarts at 1. The retry is always
        // reported handled.
        if (!super.onRetryClick()) {
            setCurrentPage(1);
        }
        return true;
    }

    /**
     * The six checkboxes are added in order cb_title_11 to cb_title_16. Box i corresponds to tag
     * id abilityTagId(i) = 11 + i, so this order must match that mapping.
     */
    EvaluateItemHolder createRoleHolder(View rootView) {
        EvaluateItemHolder holder = new EvaluateItemHolder(this);
        holder.roleLayout = ViewFinder.findCachedView(rootView, R.id.layout_role1);
        holder.roleInfoLayout = ViewFinder.findCachedView(rootView, R.id.layout_role_info1);
        holder.avatarView = (CircleImageView) ViewFinder.findCachedView(rootView, R.id.iv_contact_avatar1);
        holder.nameView = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_user_name1);
        holder.authStateView = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_user_auth_state1);
        holder.joinedView = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_user_joined_match1);
        holder.fightScoreView = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_fight_score1);
        holder.evalStateView = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_user_eval_state1);
        holder.abilityBar = (RatingBar) ViewFinder.findCachedView(rootView, R.id.rbar_ability1);
        holder.abilityTitleView = (TextView) ViewFinder.findCachedView(rootView, R.id.btn_ability_title1);
        holder.dividerView = ViewFinder.findCachedView(rootView, R.id.view_divider);
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_11));
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_12));
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_13));
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_14));
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_15));
        holder.titleCheckBoxes.add((CheckBox) ViewFinder.findCachedView(rootView, R.id.cb_title_16));
        holder.initViews();
        return holder;
    }

    /***************************************
     * 头部
     **************************************/
    private void bindHeader(JSONObject data) {
        TextView nameView = (TextView) ViewFinder.findCachedView(headerView, R.id.tv_room_name);
        ImageView statusView = (ImageView) ViewFinder.findCachedView(headerView, R.id.cb_icon_evaluate);
        TextView matchTimeView = (TextView) ViewFinder.findCachedView(headerView, R.id.tv_match_time);
        ImageView expandView = (ImageView) ViewFinder.findCachedView(headerView, R.id.cb_icon_expand);
        View evalLayout = ViewFinder.findCachedView(headerView, R.id.layout_evaluate_title);
        String matchTime = GameLobbyUtils.formatTimeLabel(data.optLong("record_start_time")) + "开始的战斗";
        Button evaluationSubmitBtn = (Button) ViewFinder.findCachedView(footerView, R.id.btn_submit);

        nameView.setText(data.optString("room_name"));
        if (data.optInt("eval") == 1) {// 已评论
            statusView.setImageResource(R.drawable.talvador_icon_comment_uncheck);
            matchTimeView.setText("已评价：" + matchTime);
            matchTimeView.setTextColor(A().getColor(R.color.color_aa));
        } else {
            statusView.setImageResource(R.drawable.talvador_icon_comment_check);
            matchTimeView.setText("待评价：" + matchTime);
            matchTimeView.setTextColor(A().getColor(R.color.color_e0));
        }
        expandView.setImageResource(R.drawable.talvador_icon_game_evaluate_click_collapse);

        evalLayout.setVisibility(View.VISIBLE);

        evaluationSubmitBtn.setOnClickListener(new OnEvaluateBtnClickListener(this));
    }

    /**
     * 绑定比赛房间的条目
     *
     * @param holder 绑定用
     * @param pos    位置
     */
    void bindRoleItem(EvaluateItemHolder holder, int pos) {
        JSONObject role = roomData.data.optJSONArray("list").optJSONObject(pos);
        boolean joined;
        boolean authed = false;
        boolean editable = false;
        Button evaluationSubmitBtn = (Button) ViewFinder.findCachedView(footerView, R.id.btn_submit);

        holder.roleLayout.setVisibility(View.VISIBLE);
        holder.bindRecord(role, pos);
        holder.nameView.setText(role.optString("role_name"));
        holder.fightScoreView.setText(role.optInt("fight_score") + "");

        String avatarUrl = role.optString("hero_icon");
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        ImageCacheManager.display(holder.avatarView, avatarUrl, R.drawable.user_default_avatar);
        authed = role.optInt("auth_status") == 1;
        joined = role.optInt("part_state") == 1;

        holder.authStateView.setTextColor(authed ? A().getColor(R.color.color_e0) : A().getColor(R.color.color_aaa));
        holder.authStateView.setText(authed ? "已认证" : "未认证");
        holder.authStateView.setBackgroundResource(authed ? R.drawable.talvador_btn_bg_normal : R.drawable.talvador_btn_bg_disabled);
        holder.joinedView.setVisibility(joined ? View.GONE : View.VISIBLE);

        //设置能力称号
        JSONArray titles = role.optJSONArray("eval_tag");
        for (int i = 0; i < titles.length(); i++) {
            JSONObject title = titles.optJSONObject(i);
            if (title.optInt("type") == 0) {
                holder.abilityTitleView.setText(roleTitle(title.optInt("id")));
                holder.abilityBar.setRating(ratingOf(title.optInt("id")));
                break;
            }
        }

        //设置标签选框
        for (int i = 0; i < holder.titleCheckBoxes.size(); i++) {
            int index = findTagIndex(i, pos);
            if (index == -1) {
                //不存在此标签
                ((CheckBox) holder.titleCheckBoxes.get(i)).setChecked(false);
            } else {
                ((CheckBox) holder.titleCheckBoxes.get(i)).setChecked(true);
            }
        }

        //设置评价状态
        int evalState = role.optInt("eval");

        if (evalState == 1) {
            //已评论
            holder.evalStateView.setVisibility(View.VISIBLE);
            holder.setEvaluatedState();
            holder.roleLayout.setBackgroundResource(R.color.background);
            editable = false;
        } else {
            holder.evalStateView.setVisibility(View.GONE);
            holder.setUnevaluatedState();
            holder.roleLayout.setBackgroundResource(R.color.color_ff);
            editable = true;
        }

        //根据房间内是否还有待评价条目设置提交按钮是否可用
        JSONArray allRoles = roomData.data.optJSONArray("list");
        for (int i = 0; i < allRoles.length() && !editable; i++) {
            editable = allRoles.optJSONObject(i).optInt("eval") != 1;
        }
        if (editable) {
            evaluationSubmitBtn.setEnabled(true);
        } else {
            evaluationSubmitBtn.setEnabled(false);
        }

        //最后一项隐藏分割线,其余显示
        if (pos == (roomData.data.optJSONArray("list").length() - 1)) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the tag's index within eval_tag, or -1. Only type-1 tags count, so a type-0 tag with
     * the same id never matches.
     */
    private int findTagIndex(int i, int position) {
        JSONArray tags = roomData.data.optJSONArray("list").optJSONObject(position).optJSONArray("eval_tag");
        final int targetTagId = abilityTagId(i);
        for (int j = 0; j < tags.length(); j++) {
            if (tags.optJSONObject(j).optInt("type") == 1 && tags.optJSONObject(j).optInt("id") == targetTagId) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Levels 1–5 map to titles. Any other value, including the 0 returned for a missing id, shows
     * "未评价".
     */
    private String roleTitle(int evalLevel) {
        switch (evalLevel) {
            case 1:
                return "神坑";
            case 2:
                return "小学生";
            case 3:
                return "路人";
            case 4:
                return "高手";
            case 5:
                return "大神";
            default:
                return "未评价";
        }
    }

    /**
     * Uses the same ids as roleTitle: 1–5 become 1–5 stars, and anything else becomes 0.
     */
    private float ratingOf(int evalTitle) {
        switch (evalTitle) {
            case 1:
                return 1f;
            case 2:
                return 2f;
            case 3:
                return 3f;
            case 4:
                return 4f;
            case 5:
                return 5f;
            default:
                return 0f;
        }
    }

    /**
     * The cast truncates toward zero, so 3.5 gives 3 and 0.5 gives 0. Results outside 1–5 become
     * 0.
     */
    private int toStarLevel(float rating) {
        switch ((int) rating) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Index 0–5 maps to tag ids 11–16, and any other index gives -1.
     */
    final int abilityTagId(int index) {
        switch (index) {
            case 0:
                return 11;
            case 1:
                return 12;
            case 2:
                return 13;
            case 3:
                return 14;
            case 4:
                return 15;
            case 5:
                return 16;
            default:
                return -1;
        }
    }

    @Deprecated
    private int mapStateCode(int state, int control) {
        // Only state 2 depends on control: control 1 gives 9, anything else gives 8.
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return control == 1 ? 9 : 8;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Submit handler. It sends only roles not yet evaluated that carry at least one type-1 tag.
     */
    @ListenerMarker
    static class OnEvaluateBtnClickListener implements View.OnClickListener {
        final TeammateEvaluateDetailPage page;

        OnEvaluateBtnClickListener(TeammateEvaluateDetailPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            JSONArray recordList = page.roomData.data.optJSONArray("list");
            JSONArray evalList = new JSONArray();
            JSONObject roomRecord = page.roomData.data;
            for (int i = 0; i < recordList.length(); i++) {
                JSONObject role = recordList.optJSONObject(i);
                // Roles already marked eval == 1 are skipped, so resubmitting never repeats them.
                if (role.optInt("eval") != 1) {//未评价
                    JSONArray tags = role.optJSONArray("eval_tag");
                    boolean ignored = true;
                    //没有type为1的标签(长度为0或者全部是能力标签),则忽略评价
                    for (int j = 0; j < tags.length(); j++) {
                        if (tags.optJSONObject(j).optInt("type") != 1) {
                            continue;
                        } else {
                            ignored = false;
                            break;
                        }
                    }
                    if (!ignored) {
                        JSONObject info = new JSONObject();
                        try {
                            info.put("uid", role.optInt("uid"));
                            info.put("role_id", role.optLong("role_id"));
                            // The role's own eval_tag array is sent as-is. record_id comes from the
                            // room, so every entry shares it.
                            info.put("eval_tag", tags);
                            info.put("record_id", roomRecord.optLong("record_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        evalList.put(info);
                    }
                }
            }
            // When no role qualifies, nothing is sent and only a toast appears.
            if (evalList.length() > 0) {
                page.submitEvaluation(roomRecord.optInt("room_id"), page.reviewerRole ,evalList);
            } else {
                ToastUtil.show("态度评价不能为空哟");
            }
        }
    }
}
