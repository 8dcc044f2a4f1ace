package cn.talvador.playercommunity.pages.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.personal.PhotoAlbumAdapter;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group details page. Mode 1 shows the member controls and mode 2 shows the join button. Most
 * actions read groupInfo, so they need the group.info reply to have arrived.
 */
public class GroupInfoPage2 extends ListPage implements View.OnClickListener {

    @InjectView(d = true, a = R.id.tv_group_id)
    private TextView groupIdText;
    @InjectView(d = true, a = R.id.tv_group_name)
    private TextView groupNameText;
    @InjectView(d = true, a = R.id.tv_group_total_user)
    private TextView totalUserText;
    @InjectView(d = true, a = R.id.tv_group_level)
    private TextView levelText;
    @InjectView(d = true, a = R.id.tv_group_category)
    private TextView categoryText;
    @InjectView(d = true, a = R.id.cb_chat_top)
    private CheckBox chatTopCheck;
    @InjectView(d = true, a = R.id.tv_group_summary)
    private TextView summaryText;
    @InjectView(d = true, a = R.id.tv_group_place)
    private TextView placeText;
    @InjectView(d = true, a = R.id.iv_group_main_avatar)
    private ImageView mainAvatarView;
    @InjectView(d = true, a = R.id.tv_group_main)
    private TextView mainNameText;
    @InjectView(d = true, a = R.id.btn_group_join, b = View.OnClickListener.class)
    Button joinButton;
    @InjectView(d = true, a = R.id.tv_my_group_nickname)
    TextView myNicknameText;
    @InjectView(d = true, a = R.id.cb_group_msg_rcv_setting)
    CheckBox msgReceiveCheck;
    @InjectView(d = true, a = R.id.gv_photo_album)
    DynamicGridView photoGrid;
    PhotoAlbumAdapter photoAdapter;
    @InjectView(d = true, a = R.id.layout_hint_info)
    LinearLayout hintInfoLayout;
    @InjectView(d = true, a = R.id.tv_hint_info)
    TextView hintInfoText;
    @InjectView(a = R.id.layout_my_group_nickname, d = true, b = View.OnClickListener.class)
    private LinearLayout myNicknameLayout;
    @InjectView(a = R.id.layout_add_group_members, d = true, b = View.OnClickListener.class)
    private LinearLayout addMembersLayout;
    @InjectView(a = R.id.layout_chat_set_up, d = true)
    private LinearLayout chatSetUpLayout;


    /**
     * Group id sent as group_id in every request and used as the sender when looking up the
     * conversation.
     */
    int groupId;
    // 1 已加入
    // 2 未加入
    int mode = 1;

    /**
     * Stays null until the pipeline reply is bound. Every handler that reads group_privilege needs
     * it set.
     */
    JSONObject groupInfo;
    UserInfo currentUser;
    /**
     * 会话
     */
    ConversationMessage conversation;
    private View headerView;
    private List<CircleImageView> avatarViews;

    /**
     * 群成员ID
     */
    private List<Integer> memberIds = new ArrayList<Integer>();

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_group_name, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_my_group_nickname, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_add_group_members, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_group_news, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_chat_top, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_group_msg_rcv_setting, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_group_total_user, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_group_summary, b = View.OnClickListener.class, d = true)
    })
    public GroupInfoPage2(PageActivity activity) {
        super(activity);

        // Runs the helper before the title bar calls below.
        showContent();

        setTitleText("群组资料");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonIcon(A().getDrawable(R.drawable.talvador_icon_more));
        // The more button starts hidden. Its handler reads groupInfo.
        setRightButtonVisibility(View.GONE);
        // Created here so a(int, int, Intent) can pass results to the picker whenever they arrive.
        imagePicker = new ImagePicker2(activity);
    }

    public GroupInfoPage2 setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupInfoPage2 setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_name:
                editGroupName();
                break;
            case R.id.layout_my_group_nickname:
                editNickname();
                break;
            case R.id.layout_add_group_members:
                addMembers();
                break;
            case R.id.layout_group_total_user:
                openGroupManage();
                break;
            case R.id.layout_group_news:
                openGroupNews();
                break;
            case R.id.layout_chat_top:
                toggleChatTop();
                break;
            case R.id.layout_group_msg_rcv_setting:
                toggleMsgReceive();
                break;
            case R.id.layout_group_summary:
                editSummary();
                break;
            case R.id.btn_group_join:
                // Joining first asks for the user's group quota. JoinRequestCallback dismisses
                // this loading page on a successful reply and decides whether to show the
                // application form.
                LoadingPage.show(y());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", currentUser.uid);
                } catch (Exception e) {
                    // ignored
                }
                ApiClient.sendRequest("/whmp/group.requestCount", jsonObject.toString(), new JoinRequestCallback(this));
                break;
        }
    }

    @Override
    public void o() {
        try {
            // Only privilege 2 may save the album.
            if (groupInfo != null && groupInfo.optInt("group_privilege") == 2) {
                JSONObject jsonObject = new JSONObject();
                if (photoAdapter != null) {
                    List photoList = photoAdapter.getItems();
                    // A list of only one item is not saved. The last item may be the PHOTO_ADD
                    // placeholder.
                    if (photoList != null && photoList.size() > 1) {
                        JSONArray jsonArray = new JSONArray(photoList);
                        String url = jsonArray.optJSONObject(jsonArray.length() - 1).optString("url");
                        if (url.equals("PHOTO_ADD"))
                            JsonUtils.removeFromArray(jsonArray, jsonArray.length() - 1);
                        jsonObject.put("pic_info_list", jsonArray);
                        // The first remaining photo becomes the group logo. Both the local
                        // groupInfo and the request carry it.
                        groupInfo.put("logo_url", jsonArray.optJSONObject(0).optString("url"));
                        jsonObject.put("logo_url", groupInfo.optString("logo_url"));
                        updateGroup(jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面初始化完成,此处初始化比较耗时操作
     */
    @Override
    public void d(Object extras) {
        showContentDirectly();
    }

    @Override
    public void b(Object members) {
        // Also clears memberIds and every avatar first, so a smaller list leaves no stale ids or
        // pictures.
        if (members != null && members instanceof List) {
            List<JSONObject> memberList = (List<JSONObject>) members;
            memberIds.clear();
            for (CircleImageView view : avatarViews) {
                view.setImageDrawable(null);
            }
            totalUserText.setText(memberList.size() + " 人");
            for (int i = 0; i < memberList.size(); i++) {
                // Only the first five members get an avatar, one per header slot. Every member is
                // still counted and recorded in memberIds.
                if (i < avatarViews.size()) {
                    AppHelper.loadBigImage(avatarViews.get(i),
                            memberList.get(i).optString("avatar_url"),
                            R.drawable.user_default_avatar);
                }
                memberIds.add(memberList.get(i).optInt("uid"));
            }
        }
    }

    private void showContentDirectly() {
        // Read before loadData, which puts currentUser.uid into its requests.
        currentUser = TalvadorApplication.getInstance().getUserInfo();

        headerView = g(R.layout.talvador_page_group_info);

        if (mode == 1) {
            joinButton.setVisibility(View.GONE);
            myNicknameLayout.setVisibility(View.VISIBLE);
            addMembersLayout.setVisibility(View.VISIBLE);
            chatSetUpLayout.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            joinButton.setVisibility(View.VISIBLE);
            myNicknameLayout.setVisibility(View.GONE);
            addMembersLayout.setVisibility(View.GONE);
            chatSetUpLayout.setVisibility(View.GONE);
        }

        int columnCount = A().getInteger(R.integer.column_count);
        photoAdapter = new PhotoAlbumAdapter(y(), new ArrayList(), columnCount);
        photoGrid.setAdapter(photoAdapter);

        // The five header slots filled by bindGroupInfo and b(Object). Any later index is
        // skipped.
        avatarViews = new ArrayList<CircleImageView>();
        avatarViews.add((CircleImageView) headerView.findViewById(R.id.iv_group_member_1));
        avatarViews.add((CircleImageView) headerView.findViewById(R.id.iv_group_member_2));
        avatarViews.add((CircleImageView) headerView.findViewById(R.id.iv_group_member_3));
        avatarViews.add((CircleImageView) headerView.findViewById(R.id.iv_group_member_4));
        avatarViews.add((CircleImageView) headerView.findViewById(R.id.iv_group_member_5));

        // The header is added before setAdapter, as older ListView versions require. The list
        // itself shows only the header.
        getListView().addHeaderView(headerView);
        getListView().setAdapter(null);

        photoGrid.setOnDropListener(new GridDropListener(this));
        photoGrid.setOnDragListener(new NoOpDragListener(this));
        photoGrid.setOnItemLongClickListener(new PhotoLongClickListener(this));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

        loadData();
    }

    private void loadData() {
        // Conversation type 1 with the group id as sender. Without a stored conversation the pin
        // box shows unchecked and toggling it stores nothing.
        conversation = ConversationMessageDao.getByTypeAndSender(1, groupId);
        if (conversation != null) {
            chatTopCheck.setChecked(conversation.isSticky);
        } else {
            chatTopCheck.setChecked(false);
        }

        // Two requests in one pipeline: group details, then page 1 of the group album with 8
        // pictures.
        List<Pair<String, JSONObject>> requests = new ArrayList<Pair<String, JSONObject>>(2);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("group_id", groupId);
            infoJson.put("uid", currentUser.uid);
            requests.add(new Pair("/whmp/group.info", infoJson));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("biz_id", groupId);
            jsonObject.put("biz_type", 2);
            jsonObject.put("album_id", 0);
            jsonObject.put("page", 1);
            jsonObject.put("page_size", 8);
            requests.add(new Pair("/whmp/album.picList", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.sendPipeline(requests, new GroupInfoCallback(this));
    }

    final void bindGroupInfo() {
        groupIdText.setText(groupInfo.optString("group_id"));
        groupNameText.setText(groupInfo.optString("group_name"));
        myNicknameText.setText(groupInfo.optString("nickname"));
        totalUserText.setText(groupInfo.optInt("total_user") + " 人");
        categoryText.setText(groupInfo.optString("category_name"));
        String distance = "";
        // The stored location is split on '#'. Field 2 is passed next to the group latitude and
        // field 1 next to the longitude, so it needs at least three fields.
        if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
            String[] location = LocationUtils.getLocation(y()).split("#");
            double dis = com.tencent.b.a.f.a(
                    groupInfo.optDouble("latitude"), groupInfo.optDouble("longitude"),
                    Double.valueOf(location[2]),
                    Double.valueOf(location[1])
            );
            // The result is divided by 1000, rounded half up to one decimal and given a km suffix.
            // For example, 12345 becomes 12.3km.
            BigDecimal b = new BigDecimal(dis / 1000);
            double disKm = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            distance = disKm + "km";
        }
        // The place is set only when location_desc is present. Without a stored location, the text
        // after the separator is empty.
        if (!TextUtils.isEmpty(groupInfo.optString("location_desc"))) {
            placeText.setText(groupInfo.optString("location_desc") + " | " + distance);
        }
        // The reply must contain a members array. Member 0 is shown as the main member.
        JSONArray memberJsonArray = groupInfo.optJSONArray("members");
        memberIds.clear();
        for (int i = 0; i < memberJsonArray.length(); i++) {
            if (i == 0) {
                AppHelper.loadBigImage(mainAvatarView,
                        memberJsonArray.optJSONObject(i).optString("avatar_url"),
                        R.drawable.user_default_avatar);
                mainNameText.setText(memberJsonArray.optJSONObject(i).optString("nickname"));
            }
            if (i < avatarViews.size()) {
                AppHelper.loadBigImage(avatarViews.get(i),
                        memberJsonArray.optJSONObject(i).optString("avatar_url"),
                        R.drawable.user_default_avatar);
            }
            // The join button is disabled once the current user appears among the members.
            if (memberJsonArray.optJSONObject(i).optInt("uid") == currentUser.uid) {
                joinButton.setEnabled(false);
            }
            memberIds.add(memberJsonArray.optJSONObject(i).optInt("uid"));
        }
        // A checked box means msg_recv_setting is 1.
        msgReceiveCheck.setChecked(groupInfo.optInt("msg_recv_setting") == 1);
        summaryText.setText(groupInfo.optString("summary"));
    }

    @Override
    protected boolean onRetryClick() {
        // Reloads all data whenever the base class leaves the retry to this page, and always
        // reports the retry handled.
        if (!super.onRetryClick()) {
            loadData();
        }
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        showGroupMenu2();
    }

    private void showGroupMenu2() {
        OptionMenuPage p = new OptionMenuPage(y());
        p.setTitle("提示");
        String option = "退出该群";
        // Privilege 2 gets the dismiss option, and everyone else gets quit. dismissOrQuitGroup
        // applies the same test.
        if (groupInfo.optInt("group_privilege") == 2) {
            option = "解散该群";
        }
        p.addItem(option, true);
        p.setOnItemClickListener(new OptionMenuClickListener(this));
        p.w();
    }

    final void dismissOrQuitGroup() {
        try {
            LoadingPage.show(y());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("uid", currentUser.uid);
            if (groupInfo.optInt("group_privilege") == 2) {
                ApiClient.sendRequest("/whmp/group.dismiss", jsonObject.toString(), new DissolveGroupCallback(this));
            } else {
                ApiClient.sendRequest("/whmp/group.quit", jsonObject.toString(), new QuitGroupCallback(this));
            }
        } catch (JSONException e) {
            LoadingPage.dismiss(y());
            e.printStackTrace();
        }
    }

    private void editGroupName() {
        if (groupInfo != null && groupInfo.optInt("group_privilege") == 2) {
            TextUpdateCommonPage p = new TextUpdateCommonPage(y());
            p.configure("群组名称", groupInfo.optString("group_name"), true, 16);
            p.setCallBackListener(new GroupNameCallback(this));
            p.a((Object) null, true);
        }
    }

    private void addMembers() {
        // Privilege 3 cannot invite. Every other privilege opens contact selection.
        if (groupInfo != null && groupInfo.optInt("group_privilege") != 3) {
            new ContactSelectListPage(y())
                    .setTitle("选择好友")
                    .addLockedIds(memberIds)
                    .setOnContactListSelectedListener(new ContactSelectCallback(this))
                    .a((Object) null, true);
        }
    }

    private void openGroupNews() {
        ToastUtil.show("跳转到群动态");
    }

    private void editNickname() {
        //修改昵称
        if (groupInfo == null) {
            return;
        }
        TextUpdateCommonPage page = new TextUpdateCommonPage(y());
        page.configure("我的群组昵称", groupInfo.optString("nickname"), true, 16);
        page.setCallBackListener(new NicknameInputCallback(this));
        page.a((Object) null, true);
    }

    void setNickname(String nickname) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("uid", currentUser.uid);
            // uid and target_id are both the current user, so only the user's own group nickname
            // is changed.
            jsonObject.put("target_id", currentUser.uid);
            jsonObject.put("group_nickname", nickname);
            ApiClient.sendRequest("/whmp/group.setNickname", jsonObject.toString(),
                    new NicknameUpdateCallback(this, nickname));
        } catch (JSONException e) {
            LoadingPage.dismiss(y());
            e.printStackTrace();
        }
    }

    private void openGroupManage() {
        //组员管理界面
        if (groupInfo == null) {
            return;
        }
        GroupMemberPage memberPage = new GroupMemberPage(y());
        memberPage.a(groupInfo, true);
    }

    /**
     * 置顶，不置顶
     */
    private void toggleChatTop() {
        // The box flips at once. The stored flag is flipped separately in StickyToggleTask2, so
        // the two stay in step only if loadData synced them.
        chatTopCheck.setChecked(!chatTopCheck.isChecked());
        if (conversation != null) {
            TaskExecutor.execute(new StickyToggleTask2(this));
        }
    }

    /**
     * 消息免打扰
     */
    private void toggleMsgReceive() {
        try {
            // The request asks for the opposite of the box state: checked sends 0 and unchecked
            // sends 1. The box is not changed here. MsgSettingCallback gets the requested value.
            int msgRecvSetting = msgReceiveCheck.isChecked() ? 0 : 1;
            LoadingPage.show(y());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("uid", currentUser.uid);
            jsonObject.put("msg_recv_setting", msgRecvSetting);
            ApiClient.sendRequest("/whmp/group.msgRecvSetting", jsonObject.toString(), new MsgSettingCallback(this, msgRecvSetting));
        } catch (JSONException e) {
            LoadingPage.dismiss(y());
            e.printStackTrace();
        }
    }


    private void editSummary() {
        //修改群简介
        if (groupInfo != null && groupInfo.optInt("group_privilege") == 2) {
            TextUpdateCommonPage p = new TextUpdateCommonPage(y());
            p.configure("群介绍", groupInfo.optString("summary"), false, 50);
            p.setCallBackListener(new SummaryCallback(this));
            p.a((Object) null, true);
        }
    }

    void joinGroup(String applyMsg) {
        LoadingPage.show(y());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", groupId);
            jsonObject.put("uid", currentUser.uid);
            // An empty application message is left out of the body rather than sent as an empty
            // string.
            if (!TextUtils.isEmpty(applyMsg)) {
                jsonObject.put("content", applyMsg);
            }
            ApiClient.sendRequest("/whmp/group.join", jsonObject.toString(), new JoinGroupCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showAvatarMenu(final JSONObject photoJson, final int position) {
        new OptionMenuPage(y()).
                setTitle("操作头像").
                addItem("查看", false).
                addItem("删 除", true).
                setOnItemClickListener(new PhotoMenuListener(this, position, photoJson))
                .w();
    }

    private ImagePicker2 imagePicker;

    final void showAvatarUploadMenu() {
        new OptionMenuPage(y()).
                setTitle("上传头像").
                addItem("拍 照", false).
                addItem("相 册", true).
                setOnItemClickListener(new GroupMenuListener(this))
                .w();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    final void startCamera() {
        imagePicker.captureImage();
    }

    final void startAlbum() {
        imagePicker.pickImage();
    }

    final void previewPhoto(int i) {
        List photoList = photoAdapter.getItems();
        if (photoList != null && photoList.size() > 0) {
            ArrayList<String> urlList = new ArrayList<String>();
            // Placeholder entries are skipped. The index i is passed on unchanged, so it matches
            // only while the placeholder sits after every real photo.
            for (JSONObject item : (List<JSONObject>) photoList) {
                if (!item.optString("url").equals("PHOTO_ADD")) {
                    urlList.add(item.optString("url"));
                }
            }
            ImageViewerActivity.launch(y(), urlList, i);
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker first. Only request code 558598 leads to an avatar
        // upload.
        Bitmap newBitmap = imagePicker.handleActivityResult(requestCode, resultCode, data);

        if (newBitmap != null && requestCode == 558598) {
            // 上传新头像
            uploadAvatar(newBitmap);
        }
    }

    private void uploadAvatar(Bitmap newBitmap) {
        LoadingCancelListener listener = new LoadingCancelListener(this);
        AppHelper.showLoadingWithCancel(y(), "正在加载头像,请稍候...", listener);
        // The upload task runs only when a user is present.
        if (currentUser != null) {
            TaskExecutor.execute(new AvatarUploadTask(this, newBitmap));
        }
    }

    /**
     * 更新群数据
     */
    void updateGroup(JSONObject jsonBody) throws JSONException {
        // group_id and uid are added to whatever fields the caller put in the body. A caller's own
        // values for these keys are overwritten.
        jsonBody.put("group_id", groupId);
        jsonBody.put("uid", currentUser.uid);
        ApiClient.sendRequest("/whmp/group.update", jsonBody.toString(), new ToastOnFailureCallback(this));
    }
}
