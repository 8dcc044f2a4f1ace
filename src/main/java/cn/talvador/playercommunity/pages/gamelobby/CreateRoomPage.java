/*
 * Builds the form for creating a room: name, mode, member count, minimum fight score, start time,
 * duration and preferred positions. The constructor fills state from the current room in
 * GameLobbyCache and the room info saved last time, then inflates and binds the views from that
 * state, so state must come first. Each form row opens its own dialog or edit page, whose callback
 * classes hold the page and write back into its fields. The right button checks the form, turns
 * the start time and duration into start and end timestamps, and posts everything to room.create.
 * The submitting flag blocks further create attempts once a request is sent.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

public class CreateRoomPage extends ListPage
        implements AdapterView.OnClickListener {

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_room_name, b = android.view.View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_member_count, b = android.view.View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_begin_time, b = android.view.View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_time_long, b = android.view.View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_capability_required, b = android.view.View.OnClickListener.class, d = true)
    })
    public CreateRoomPage(PageActivity page) {
        super(page);
        // initPageState must run before initViews, since the bind methods read account, roomMode,
        // memberCount and heroPosition.
        this.submitting = false;
        initPageState();
        initViews();
    }

    /**
     * 是否提交当中
     */
    boolean submitting;
    /**
     * 页面根布局
     */
    private View rootView;
    /**
     * 房间名称布局
     */
    @InjectView(a = R.id.tv_room_name, d = true)
    TextView roomNameView;
    /**
     * 当前的账户对象
     */
    GameLobbyState account;
    /**
     * 可编辑的人数对话框
     */
    private AlertDialog memberDialog;
    /**
     * 编辑人数的滚动选择控件
     */
    NumberPicker memberPicker;
    /**
     * 人数标签布局
     */
    @InjectView(a = R.id.tv_member_count, d = true)
    TextView memberCountView;
    /**
     * 最低战斗力要求布局
     */
    @InjectView(a = R.id.tv_capability_required, d = true)
    TextView capabilityView;
    /**
     * 开始时间布局
     */
    @InjectView(a = R.id.tv_begin_time, d = true)
    private TextView beginTimeView;
    /**
     * 时长布局
     */
    @InjectView(a = R.id.tv_time_long, d = true)
    TextView timeLongView;
    /**
     * 当前用户对象
     */
    private UserInfo userInfo;
    /**
     * 房间模式
     */
    int roomMode;
    /**
     * 人数
     */
    int memberCount;
    /**
     * 时长
     */
    int timeLong;
    /**
     * 是否修改了数据
     */
    boolean modified;
    /**
     * 开始时间
     */
    Calendar beginTime;
    /**
     * 页面创建时的当前时间
     */
    private Calendar now;
    /**
     * 开始时间选择器框
     */
    private TimePickerDialog beginTimeDialog;
    /**
     * 时长选择器对话框
     */
    private AlertDialog timeLongDialog;
    NumberPicker timeLongPicker;
    /**
     * 擅长位置复选框
     */
    private List heroCheckBoxes;
    /**
     * 顶部的模式按钮选择
     */
    List modeViews;
    private int heroPosition;
    private MClickToChangeRoomModeListener modeListener;

    /**
     * 保存本次创建房间的信息，供下次创建时显示
     */
    final void showContentDirectly() {
        try {
            // The JSON uses the same keys that loadLastRoomInfo reads back, so a form saved here
            // is restored in the next page built for the same account.
            JSONObject object = new JSONObject();
            object.put("room_mode", this.roomMode);
            object.put("member_count", this.memberCount);
            object.put("hero_position", this.heroPosition);
            this.account.putState(
                "last_game_room_info",
                object.toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * 重新获取上次请求的信息来渲染布局
     */
    private void loadLastRoomInfo() {
        String info = this.account.getState("last_game_room_info");
        // With no saved info the defaults stay: roomMode 1 from initPageState and memberCount 2
        // from the check below.
        if (info != null) {
            try {
                JSONObject object = new JSONObject(info);
                // optInt returns 0 for a missing key, so a saved object without room_mode replaces
                // the default mode 1 with 0.
                this.roomMode = object.optInt("room_mode");
                this.memberCount = object.optInt("member_count");
                this.heroPosition = object.optInt("hero_position");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // A count of 0, from missing or unreadable saved info, falls back to 2 members.
        if (this.memberCount == 0) {
            this.memberCount = 2;
        }
    }

    /**
     * 初始化
     */
    private void initPageState() {
        setTitleText("创建黑店");
        setRightButtonText("创建", true);
        setLeftButtonVisibility(View.VISIBLE);
        account = GameLobbyCache.getInstance().getCurrentRoom();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        // Set before loadLastRoomInfo so a saved mode overrides this default.
        roomMode = 1;
        loadLastRoomInfo();
    }

    private void initViews() {
        rootView = g(R.layout.talvador_page_create_room);
        // The whole form is a header of the list, and the null adapter leaves no rows beneath it.
        getListView().addHeaderView(rootView);
        getListView().setAdapter(null);
        bindRoomName();
        setupModeViews();
        bindMemberCount();
        bindCapability();
        initTimes();
        initHeroPosition();
    }

    private void bindRoomName() {
        // The displayed name is "黑店：" plus the role name; showRoomNameDialog strips this
        // three-character prefix before editing.
        roomNameView.setText("黑店：" + account.getRoleName());
    }

    private void setupModeViews() {
        // The list order tv_mode_1..6 is the index that modeCodeToIndex and indexToModeCode convert to and
        // from roomMode.
        modeViews = new ArrayList();
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_1));
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_2));
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_3));
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_4));
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_5));
        modeViews.add((TextView) rootView.findViewById(R.id.tv_mode_6));
        ((TextView) modeViews.get(GameLobbyUtils.modeCodeToIndex(this.roomMode))).setSelected(true);
        // One listener is shared by all six mode views; it works out which mode was clicked by
        // comparing view ids.
        modeListener = new MClickToChangeRoomModeListener(this);
        Iterator views = modeViews.iterator();
        while(views.hasNext()) {
            ((TextView) views.next()).setOnClickListener(this.modeListener);
        }

        return;
    }

    private void bindMemberCount() {
        memberCountView.setText((memberCount + " 人"));
    }

    private void bindCapability() {
        int fightScore = this.account.getFightScore();
        TextView view = this.capabilityView;
        StringBuilder builder = new StringBuilder();
        // Scores above 1100 are lowered by 500, so 1500 shows as 1000, while 1100 and below show
        // unchanged.
        if(fightScore>1100) {
            fightScore-=500;
        }
        // The result fills an editable field that createRoom later parses back with
        // Integer.parseInt.
        view.setText(builder.append(fightScore).append("").toString());
        return;
    }

    /**
     * 初始化开始时间和时长
     */
    private void initTimes() {
        // now is taken once, and every later "is the start time already past" check compares
        // against this page-creation moment, not the current clock.
        now = Calendar.getInstance();
        beginTime = Calendar.getInstance();
        timeLong = 3;
        timeLongView.setText((timeLong + " 小时"));
        refreshBeginTime();
    }

    /**
     * 更新开始时间显示
     */
    final void refreshBeginTime() {
        String time = ZodiacDateUtil.formatDate(this.beginTime.getTimeInMillis(), "HH:mm");
        // A start time earlier than the page-creation time means tomorrow: 08:00 picked at 22:00
        // shows as "明天 08:00", with the two-character "明天" prefix drawn smaller and grey.
        if (this.beginTime.compareTo(this.now) < 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("明天 ");
            builder.append(((CharSequence) time));
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, 33);
            builder.setSpan(new ForegroundColorSpan(this.A().getColor(R.color.color_aaa)), 0, 2, 33);
            this.beginTimeView.setText(((CharSequence) builder));
        } else {
            this.beginTimeView.setText(((CharSequence) time));
        }
    }

    /**
     * 初始化擅长位置
     */
    private void initHeroPosition() {
        heroCheckBoxes = new ArrayList();
        heroCheckBoxes.add((CheckBox) h(R.id.cb_top));
        heroCheckBoxes.add((CheckBox) h(R.id.cb_mid));
        heroCheckBoxes.add((CheckBox) h(R.id.cb_jug));
        heroCheckBoxes.add((CheckBox) h(R.id.cb_ad));
        heroCheckBoxes.add((CheckBox) h(R.id.cb_sup));
        int i = 0;
        while(i < this.heroCheckBoxes.size()) {
            // Checkbox i reads bit size-i-1 of heroPosition, so cb_top maps to bit index 4 and
            // cb_sup to bit index 0, the reverse of list order.
            boolean checked = GameLobbyUtils.getBitValue(this.heroPosition, this.heroCheckBoxes.size() - i - 1) == 1 ? true : false;
            ((CheckBox) this.heroCheckBoxes.get(i)).setChecked(checked);
            ++i;
        }
    }

    @Override
    public void a(Object param) {
        y().getWindow().setSoftInputMode(32);
    }

    @Override
    public void o() {
        y().getWindow().setSoftInputMode(16);
    }

    @Override
    public void c(Object data) {
        super.c(data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onRightButtonClick() {
        createRoom();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_room_name:
                showRoomNameDialog();
                break;
            case R.id.layout_member_count:
                showMemberDialog();
                break;
            case R.id.layout_capability_required:
                showCapabilityDialog();
                break;
            case R.id.layout_begin_time:
                showBeginTimeDialog();
                break;
            case R.id.layout_time_long:
                showTimeLongDialog();
                break;
        }
    }

    /**
     * 创建房间
     */
    private void createRoom() {
        // While a submission is marked in progress, pressing the button again does nothing.
        if (!submitting) {
            // 房间名称
            String roomName = roomNameView.getText().toString().trim();
            if (TextUtils.isEmpty(roomName)) {
                // 应该设置房间名称不能为空
                ToastUtil.show("店名不允许为空");
                return;
            }

            // 最低要求
            String capability = capabilityView.getText().toString().trim();
            if (TextUtils.isEmpty(capability)) {
                ToastUtil.show("请输入最低战斗力要求");
                return;
            }

            // The checkboxes are folded back into heroPosition with the same reversed bit order
            // used by initHeroPosition.
            for (int i = 0; i < heroCheckBoxes.size(); i++) {
                boolean checked = ((CheckBox) heroCheckBoxes.get(i)).isChecked();
                heroPosition = GameLobbyUtils.setBitValue(heroPosition, heroCheckBoxes.size() - i - 1, checked ? 1 : 0);
            }
            if (heroPosition == 0) {
                ToastUtil.show("请至少选择一个擅长位置");
                return;
            }

            // Only the first attempt after a past time moves the date: beginTime itself is
            // advanced a day, so it no longer compares as earlier than now.
            if (beginTime.compareTo(now) < 0) {
                beginTime.add(Calendar.DATE, 1);
            }

            // 加上时长得到结束时间
            beginTime.add(Calendar.HOUR_OF_DAY, timeLong);
            long endTimeMills = beginTime.getTimeInMillis();
            // 减回来
            beginTime.add(Calendar.HOUR_OF_DAY, -timeLong);

            try {
                // 显示遮罩
                LoadingPage.show(y());
                // Set only after validation passes, so a form rejected by a toast can be corrected
                // and resubmitted.
                submitting = true;
                JSONObject data = new JSONObject();
                data.put("uid", userInfo.uid);
                data.put("role_id", account.getRoleId());
                data.put("name", roomName);
                // Mode and member count travel together as one tag_id built by
                // GameLobbyUtils.combineRoomCode.
                data.put("tag_id", GameLobbyUtils.combineRoomCode(roomMode, memberCount));
                data.put("min_fights", Integer.parseInt(capability));
                data.put("start_time", beginTime.getTimeInMillis());
                data.put("end_time", endTimeMills);
                data.put("hero_pos", heroPosition);
                // 请求数据
                ApiClient.sendRequest("/whmp/room.create", data.toString(), new CreateRoomResultCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新最低战力要求的页面
     */
    private void showCapabilityDialog() {
        TextUpdateCommonPage updatePage = new TextUpdateCommonPage(y());
        updatePage.setInputType(InputType.TYPE_CLASS_NUMBER);
        updatePage.configure("最低战力要求", capabilityView.getText().toString(), true, 5);
        updatePage.setCallBackListener(new RoomCountInputCallback(this));
        updatePage.a((Object) null, true);
    }

    /**
     * 若要修改房间名，弹出这个东西
     */
    private void showRoomNameDialog() {
        UpdateRoomNamePage page = new UpdateRoomNamePage(y());
        String name = roomNameView.getText().toString();
        // For "黑店：Abc" the editor starts with "Abc"; a text of three characters or fewer is passed
        // whole.
        page.setEditor("填写店名", name.length() > 3 ? name.substring(3, name.length()) : name, true, 11);
        page.setCallBackListener(new ShopNameInputCallback(this));
        page.a((Object) null, true);
    }

    /**
     * 加载人数选择对话框
     */
    private void showMemberDialog() {
        // The dialog and picker are built once and reused; the first build sets modified so the
        // options are loaded below.
        if (memberDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.y());
            View view = this.y().getLayoutInflater().inflate(R.layout.talvador_page_create_room_member_picker, null);
            memberPicker = (NumberPicker) view.findViewById(R.id.picker_member_count);
            memberPicker.setDescendantFocusability(393216);
            builder.setTitle("请选择人数");
            builder.setView(view);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new PlayerCountPickerCallback(this));
            memberDialog = builder.create();
            modified = true;
        }

        if (modified) {
            String[] options = GameLobbyUtils.getPlayerCountOptions(this.roomMode);
            // Shrinking the range to 0..1 before swapping the displayed values keeps a larger old
            // range from exceeding a shorter new array, which NumberPicker rejects.
            this.memberPicker.setValue(0);
            this.memberPicker.setMaxValue(1);
            this.memberPicker.setDisplayedValues(options);
            this.memberPicker.setMinValue(0);
            // The upper bound then matches the options for the current roomMode.
            this.memberPicker.setMaxValue(options.length - 1);
        }

        this.memberDialog.show();
    }

    /**
     * 显示开始时间选择对话框
     */
    private void showBeginTimeDialog() {
        // The picker starts at beginTime's hour and minute only when first built; later opens
        // reuse the same dialog.
        if (beginTimeDialog == null) {
            beginTimeDialog = new TimePickerDialog(y(), new StartTimePickerCallback(this),
                    beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE), true);
            beginTimeDialog.setTitle("开始时间");
        }

        beginTimeDialog.show();
    }

    private void showTimeLongDialog() {
        if (timeLongDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.y());
            View view = this.y().getLayoutInflater().inflate(R.layout.talvador_page_create_room_member_picker, null);
            timeLongPicker = (NumberPicker) view.findViewById(R.id.picker_member_count);
            timeLongPicker.setDescendantFocusability(393216);
            builder.setTitle("请选择开黑时长");
            builder.setView(view);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DurationPickerCallback(this));
            // Index i shows i+1 hours, and the starting index 2 shows "3", matching the default
            // timeLong of 3.
            String[] values = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                    "11", "12"};
            this.timeLongPicker.setDisplayedValues(values);
            this.timeLongPicker.setMinValue(0);
            this.timeLongPicker.setMaxValue(11);
            this.timeLongPicker.setValue(2);
            this.timeLongDialog = builder.create();
        }

        this.timeLongDialog.show();
    }

    /**
     * 切换房间模式的点击监听器
     */
    static class MClickToChangeRoomModeListener implements View.OnClickListener {
        final CreateRoomPage page;

        MClickToChangeRoomModeListener(CreateRoomPage arg1) {
            page = arg1;
        }

        /**
         * The clicked view's index in modeViews becomes roomMode through indexToModeCode, and every other
         * mode view is deselected.
         */
        @Override
        public void onClick(View view) {
            int i = 0;
            while (i < page.modeViews.size()) {
                if (view.getId() == ((TextView) page.modeViews.get(i)).getId()) {
                    // The index in modeViews, not the view itself, is what indexToModeCode turns
                    // into roomMode.
                    page.roomMode = GameLobbyUtils.indexToModeCode(i);
                    view.setSelected(true);
                } else {
                    ((TextView) page.modeViews.get(i)).setSelected(false);
                }
                ++i;
            }

            // 默认选择一档的人数
            page.memberCount = Integer.parseInt(GameLobbyUtils.getPlayerCountOptions(page.roomMode)[0]);
            page.memberCountView.setText((page.memberCount + " 人"));
            // Marks the member picker's options as stale so showMemberDialog reloads them for the
            // new mode.
            page.modified = true;
        }
    }
}
