package cn.talvador.playercommunity.pages.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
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
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a submitted group request and lets the user edit and resubmit it. Editing is allowed only
 * when the request is not under review.
 */
@InsertPageLayout(a = R.layout.talvador_page_update_group, b = R.id.container)
public class GroupUpdatePage extends ListPage implements View.OnClickListener {
	@InjectView(a = R.id.iv_group_avatar, b = View.OnClickListener.class)
	CircleImageView avatarView;

	@InjectView(a = R.id.tv_group_name)
	TextView nameView;

	@InjectView(a = R.id.tv_group_place)
	TextView placeView;

	@InjectView(a = R.id.tv_group_recommend)
	TextView recommendView;

	@InjectView(a = R.id.tv_alert_view)
	TextView alertView;

	@InjectView(a = R.id.tv_audit_content_view)
	TextView auditContentView;

	JSONObject requestInfo;

	private ImagePicker2 photoPicker;

	UserInfo group;

	String logoUrl;
	private com.tencent.b.a.g location;

	@ListenerDefs(a = { @SetListeners(a = R.id.layout_group_name, b = View.OnClickListener.class),
			@SetListeners(a = R.id.layout_group_place, b = View.OnClickListener.class),
			@SetListeners(a = R.id.layout_group_recommend, b = View.OnClickListener.class),
			@SetListeners(a = R.id.layout_undo_apply, b = View.OnClickListener.class) })
	public GroupUpdatePage(PageActivity activity) {
		// The right button starts GONE (8). GroupInfoCallback3 shows it only when the loaded audit
		// status is non-zero.
		super(activity);
		showLoading();
		setLeftButtonVisibility(View.VISIBLE);
		setTitleText("游易群组");
		setRightButtonText("保存", true);
		setRightButtonVisibility(View.GONE);
		// Its uid names the uploaded avatar path.
		group = TalvadorApplication.getInstance().getUserInfo();
		photoPicker = new ImagePicker2(activity);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}

	@Override
	public void d(Object object) {
		// A non-Long page argument makes the request use id 0.
		Long id = Long.valueOf(0);
		if ((object instanceof Long)) {
			id = (Long) object;
		}
		requestGroupInfo(id);
	}

	private void requestGroupInfo(Long id) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} catch (Exception e) {
		}
		ApiClient.sendRequest("/whmp/group.requestInfo", json.toString(),
				new GroupInfoCallback3(this));
	}

	@Override
	protected void onRightButtonClick() {
		submitUpdate();
	}

	/**
	 * Checks run in order and the first failure shows a toast and stops the save.
	 */
	private void submitUpdate() {
		// A freshly uploaded logoUrl wins; otherwise the server's logo_url is reused.
		if (TextUtils.isEmpty(logoUrl)) {
			if (requestInfo != null) {
				logoUrl = requestInfo.optString("logo_url");
			}
		}
		if (TextUtils.isEmpty(logoUrl)) {
			ToastUtil.show("头像不能为空");
			return;
		}
		String gname = nameView.getText().toString().trim();
		if (TextUtils.isEmpty(gname)) {
			ToastUtil.show("群组名称不能为空");
			return;
		}
		if (DensityUtils.isBlank(gname)) {
			ToastUtil.show("群组名称不能全是空格");
			return;
		}
		// The picked location is written into requestInfo before the place and summary checks. It
		// stays there even if a later check stops the save.
		if ((location != null) && (requestInfo != null)) {
			try {
				requestInfo.put("longitude", location.f());
				requestInfo.put("latitude", location.e());
				requestInfo.put("location_desc", location.a());
			} catch (Exception e) {
			}
		}
		String place = placeView.getText().toString().trim();
		if (TextUtils.isEmpty(place)) {
			ToastUtil.show("地点不能为空");
			return;
		}
		String strRecommend = recommendView.getText().toString().trim();
		if (TextUtils.isEmpty(strRecommend)) {
			ToastUtil.show("群组介绍不能为空");
			return;
		}
		if (DensityUtils.isBlank(strRecommend)) {
			ToastUtil.show("群组介绍不能全是空格");
			return;
		}
		// LoadingPage is shown first, so a JSONException must dismiss it.
		try {
			LoadingPage.show(y());
			JSONObject json = new JSONObject();
			if (requestInfo != null) {
				json.put("id", requestInfo.optLong("request_id"));
				json.put("group_name", gname);
				json.put("group_logo_url", logoUrl);
				json.put("group_summary", strRecommend);
				// optDouble yields NaN for a missing key, and org.json rejects NaN with a
				// JSONException. That lands in the catch below.
				json.put("longitude", requestInfo.optDouble("longitude"));
				json.put("latitude", requestInfo.optDouble("latitude"));
				json.put("location_desc",
						requestInfo.optString("location_desc"));
			}
			ApiClient.sendRequest("/whmp/group.requestUpdate",
					json.toString(),
					new GroupUpdateCallback(this));
		} catch (JSONException e) {
			LoadingPage.dismiss(y());
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// After showing the dialog, the method continues into the audit check below. The switch
		// has no case for this id.
		if (v.getId() == R.id.layout_undo_apply) {
			new QuestionAlertPage(y())
					.setTitle("提示")
					.setTouchOutsideDismiss(false)
					.setButtonClickListener(new GroupCancelListener(this))
					.setContent("撤销申请将删除该群组，您确定要撤销吗？")
					.setConfirmText("确定").w();
		}
		// With audit_status 0 (under review) no field can be edited. If requestInfo is null,
		// editing is allowed.
		if ((requestInfo != null) && (requestInfo.optInt("audit_status") == 0)) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_group_avatar:
			showAvatarMenu();
			break;
		case R.id.layout_group_name:
			PersonalUpdateCommonPage pnnup = new PersonalUpdateCommonPage(y(),
					-1);
			// The name editor is single-line, 31dp high and capped at 20 characters by the input
			// filter.
			pnnup.showContentDirectly().setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtils.dpToPx(y(), 31.0F)));
			pnnup.showContentDirectly().setPadding(
					DensityUtils.dpToPx(y(), 10.0F), 0,
					DensityUtils.dpToPx(y(), 10.0F), 0);
			pnnup.showContentDirectly().setSingleLine(true);
			InputFilter pnf = new InputFilter.LengthFilter(20);
			pnnup.showContentDirectly().setFilters(new InputFilter[] { pnf });
			pnnup.setRightButtonText("保存", true);
			pnnup.setTitleText("群组名称");
			pnnup.setCallBackListener(new NameEditCallback(this));
			pnnup.a(nameView.getText(), true);
			break;
		case R.id.layout_group_place:
			new LocationPickPage(y()).a((Object) null, true);
			break;
		case R.id.layout_group_recommend:
			PersonalUpdateCommonPage rlup = new PersonalUpdateCommonPage(y(),
					-1);
			// The summary editor wraps its height and allows up to 50 characters over several
			// lines.
			rlup.showContentDirectly().setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			rlup.showContentDirectly().setPadding(
					DensityUtils.dpToPx(y(), 10.0F), 0,
					DensityUtils.dpToPx(y(), 10.0F),
					DensityUtils.dpToPx(y(), 5.0F));
			rlup.showContentDirectly().setSingleLine(false);
			InputFilter rlf = new InputFilter.LengthFilter(50);
			rlup.showContentDirectly().setFilters(new InputFilter[] { rlf });
			rlup.setRightButtonText("保存", true);
			rlup.setTitleText("群组介绍");
			rlup.setCallBackListener(new RecommendEditCallback(this));
			rlup.a(recommendView.getText(), true);
			break;
		}
	}

	private void showAvatarMenu() {
		// Item order must match OptionMenuListener: position 0 is camera, 1 is album.
		new OptionMenuPage(y()).setTitle("请选择一张图片").addItem("拍照", false)
				.addItem("相册", false).setOnItemClickListener(new OptionMenuListener(this)).w();
	}

	final void openCamera() {
		this.photoPicker.captureImage();
	}

	final void openAlbum() {
		this.photoPicker.pickImage();
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = this.photoPicker.handleActivityResult(requestCode,
				resultCode, data);
		// A non-null bitmap is not enough; only request code 558598 starts an upload.
		if ((bitmap != null) && (requestCode == 558598))
			uploadAvatar(bitmap);
	}

	private void uploadAvatar(Bitmap bitmap) {
		// The cancel listener does nothing, so the background upload keeps running after a cancel.
		AppHelper.showLoadingWithCancel(y(), "正在加载头像,请稍候...", new LoadingCancelListener2(this));

		TaskExecutor.execute(new AvatarUploadTask2(this, bitmap));
	}

	@Override
	public void b(Object object) {
		// Null or any other type is ignored and the previous location is kept.
		if ((object == null) || (!(object instanceof com.tencent.b.a.g)))
			return;
		location = ((com.tencent.b.a.g) object);
		placeView.setText(this.location.a());
	}
}
