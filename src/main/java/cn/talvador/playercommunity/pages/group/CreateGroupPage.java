/*
 * Collects a new group's avatar, name, place and summary, and submits them to the group.request
 * endpoint. The name and summary are edited on PersonalUpdateCommonPage instances whose listeners
 * receive the result. The place comes back from LocationPickPage through b(Object). A picked photo
 * reaches a(int, int, Intent) and is uploaded in the background by AvatarUploadTask3. The right
 * button runs the checks in showContentDirectly and sends the request, whose reply goes to
 * GroupSubmitCallback.
 */
package cn.talvador.playercommunity.pages.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pages.sns.LocationPickPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_create_group, b = R.id.container)
public class CreateGroupPage extends CommonPage implements View.OnClickListener {

    @InjectView(a = R.id.tv_group_name, b = View.OnClickListener.class)
    TextView groupNameView;
    @InjectView(a = R.id.tv_group_place, b = View.OnClickListener.class)
    private TextView groupPlaceView;
    @InjectView(a = R.id.tv_group_recommend, b = View.OnClickListener.class)
    TextView groupRecommendView;
    @InjectView(a = R.id.iv_group_avatar, b = View.OnClickListener.class)
    CircleImageView groupAvatarView;
    UserInfo userInfo;

    /**
     * Avatar URL that showContentDirectly requires before submitting; nothing in this class
     * assigns it.
     */
    String logoUrl;
    private ImagePicker2 photoPicker;
    /**
     * Set from the location pick page through b(Object).
     */
    private com.tencent.b.a.g locationInfo;

    public CreateGroupPage(PageActivity pageActivity) {
        super(pageActivity);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("游易群组");
        setRightButtonText("创建", true);
        this.userInfo = TalvadorApplication.getInstance().getUserInfo();
        // The picker is bound to the page activity, and its results come back through a(int, int,
        // Intent).
        this.photoPicker = new ImagePicker2(pageActivity);
    }

    @Override
    public void a(Object arg) {
        // Shows a notice alert with no cancel button that ignores outside touches, so only its
        // confirm button closes it; EmptyAlertListener receives that press.
        new QuestionAlertPage(y()).setTitle("群资料审核").hideCancelButton().setTouchOutsideDismiss(false)
                .setButtonClickListener(
                        new EmptyAlertListener(this)
                )
                .setContent("群名称、群头像、群简介均需要通过人工审核后，群组创建才能完成，请您认真填写。").setConfirmText("我知道了").w();
    }

    @Override
    protected void onRightButtonClick() {
       showContentDirectly();
    }

    private void showContentDirectly() {
        // The checks stop at the first failure with a toast, in this order: avatar, empty name,
        // blank name, place, empty summary, blank summary.
        if (logoUrl == null || logoUrl == "") {
            ToastUtil.show("头像不能为空");
            return;
        }
        String groupName = groupNameView.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.show("群组名称不能为空");
            return;
        } else if (DensityUtils.isBlank(groupName)) {
            ToastUtil.show("群组名称不能全是空格");
            return;
        }
        // The place is checked only as text, which b(Object) fills from the picked location.
        if (TextUtils.isEmpty(groupPlaceView.getText().toString().trim())) {
            ToastUtil.show("地点不能为空");
            return;
        }
        String summary = groupRecommendView.getText().toString().trim();
        if (TextUtils.isEmpty(summary)) {
            ToastUtil.show("群组介绍不能为空");
            return;
        } else if (DensityUtils.isBlank(summary)) {
            ToastUtil.show("群组介绍不能全是空格");
            return;
        }
        try {
            LoadingPage.show(y());
            JSONObject params = new JSONObject();
            params.put("uid", this.userInfo.uid);
            params.put("group_name", groupName);
            params.put("group_logo_url", logoUrl);
            params.put("group_summary", summary);
            // Without a picked location, the request carries no coordinate or description fields.
            if (locationInfo != null) {
                params.put("longitude", locationInfo.f());
                params.put("latitude", locationInfo.e());
                params.put("location_desc", locationInfo.a());
            }
            ApiClient.sendRequest("/whmp/group.request", params.toString(), new GroupSubmitCallback(this));
        } catch (JSONException e) {
            // On success the loading page is not dismissed in this method; only a JSON error
            // dismisses it here.
            LoadingPage.dismiss(y());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_group_avatar:
                showAvatarMenu();
                return;
            case R.id.tv_group_name:
                // The name editor is single-line, 31 dp high with 10 dp side padding and a
                // 50-character limit. GroupNameInputListener2 gets the result, and the current
                // name text is handed to the editor.
                PersonalUpdateCommonPage nameEditor = new PersonalUpdateCommonPage(y(), -1);
                nameEditor.showContentDirectly().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 31.0f)));
                nameEditor.showContentDirectly().setPadding(DensityUtils.dpToPx(y(), 10.0f), 0, DensityUtils.dpToPx(y(), 10.0f), 0);
                nameEditor.showContentDirectly().setSingleLine(true);
                nameEditor.showContentDirectly().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                nameEditor.setRightButtonText("保存", true);
                nameEditor.setTitleText("群组名称");
                nameEditor.setCallBackListener(new GroupNameInputListener2(this));
                nameEditor.a((Object) this.groupNameView.getText(), true);
                return;
            case R.id.tv_group_place:
                new LocationPickPage(y()).a((Object) null, true);
                return;
            case R.id.tv_group_recommend:
                // The summary editor is multi-line with wrapping height, 10 dp side padding, 5 dp
                // bottom padding and a 500-character limit. GroupDescriptionInputListener gets the
                // result.
                PersonalUpdateCommonPage summaryEditor = new PersonalUpdateCommonPage(y(), -1);
                summaryEditor.showContentDirectly().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                summaryEditor.showContentDirectly().setPadding(DensityUtils.dpToPx(y(), 10.0f), 0, DensityUtils.dpToPx(y(), 10.0f), DensityUtils.dpToPx(y(), 5.0f));
                summaryEditor.showContentDirectly().setSingleLine(false);
                summaryEditor.showContentDirectly().setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                summaryEditor.setRightButtonText("保存", true);
                summaryEditor.setTitleText("群组介绍");
                summaryEditor.setCallBackListener(new GroupDescriptionInputListener(this));
                summaryEditor.a((Object) this.groupRecommendView.getText(), true);
                return;
            default:
                return;
        }
    }

    private void showAvatarMenu() {
        // Two items, camera first and album second; GroupOptionMenuListener receives the index
        // along with this page.
        new OptionMenuPage(y()).setTitle("请选择一张图片").addItem("拍照", false).addItem("相册", false).setOnItemClickListener(new GroupOptionMenuListener(this)).w();
    }

    final void resumePicker() {
        // Starts camera capture on the picker; the bitmap comes back later through a(int, int,
        // Intent).
        this.photoPicker.captureImage();
    }

    final void pausePicker() {
        // Starts image picking on the picker; the result comes back the same way as a capture.
        this.photoPicker.pickImage();
    }

    @Override
    public void a(int requestCode, int resultCode, Intent intent) {
        // Every activity result goes through the picker first. Only a non-null bitmap that arrives
        // with the fixed request code is uploaded.
        Bitmap bitmap = this.photoPicker.handleActivityResult(requestCode, resultCode, intent);
        if (bitmap != null && requestCode == 558598) {
            uploadAvatar(bitmap);
        }
    }

    private void uploadAvatar(Bitmap bitmap) {
        // A loading page with a cancel option is shown before AvatarUploadTask3 is handed to
        // TaskExecutor.
        GroupLoadingCancelListener cancelListener = new GroupLoadingCancelListener(this);
        AppHelper.showLoadingWithCancel(y(),"正在加载头像,请稍候...", cancelListener);
        TaskExecutor.execute(new AvatarUploadTask3(this, bitmap));
    }

    @Override
    public void b(Object result) {
        // Only a location object is accepted, and any other result leaves the previous location
        // and place text unchanged. The place text shows the location's a() value, which is the
        // same value sent as location_desc.
        if (result != null && (result instanceof com.tencent.b.a.g)) {
            locationInfo = (com.tencent.b.a.g) result;
            this.groupPlaceView.setText(locationInfo.a());
        }
    }
}
