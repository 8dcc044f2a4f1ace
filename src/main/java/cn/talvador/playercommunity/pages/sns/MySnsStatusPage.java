package cn.talvador.playercommunity.pages.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pages.personal.PersonalInfoPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page listing the current user's own statuses, newest first, under a header with name, avatar and
 * cover image. It listens for profile, new-status and delete-status events so the list and header
 * update without a reload.
 */
public class MySnsStatusPage extends ListPage implements View.OnClickListener,EventListener{

	UserInfo userInfo;
	private EventBus eventCenter;
	private boolean refreshing;
	protected List statuses;
	private MySnsStatusAdapter adapter;
	@InjectView(a = R.id.tv_head_name, d = true)
	private TextView nameView;
	
	@InjectView(a = R.id.iv_head_background, b = View.OnClickListener.class, d = true)
	ImageView backgroundView;
	
	@InjectView(a = R.id.iv_head_avatar, b = View.OnClickListener.class, d = true)
	private CircleImageView avatarView;
	
	@InjectView(a = R.id.tv_set_bg_notice, d = true)
	TextView bgNoticeView;

	ImagePicker2 imagePicker;
	
	@ListenerDefs(
			a = @SetListeners(
					a = R.id.iv_status_icon,
					b = View.OnClickListener.class,
					d = true
			))
	public MySnsStatusPage(PageActivity pageActivity) {
		super(pageActivity);
		// Runs in the constructor so the headers, footer, list and adapter all exist before any
		// load callback touches statuses or adapter.
		showContentDirectly();
	}
	
	private void showContentDirectly(){
		showLoading();
		setTitleText("我的动态");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonIcon(A().getDrawable(R.drawable.talvador_btn_more_comments));
		refreshing = false;
		userInfo = TalvadorApplication.getInstance().getUserInfo();
		
		imagePicker = new ImagePicker2(y());
		// Cover images chosen through the picker are cropped to a 720:420 aspect ratio.
		imagePicker.setAspectRatio(720, 420);

		eventCenter = EventBus.getInstance();
		eventCenter.register(EventType.PERSONAL_INFO_CHANGED, this);
		eventCenter.register(EventType.TALVADOR_SNS_NEW_STATUS, this);
		eventCenter.register(EventType.TALVADOR_SNS_DELETE_STATUS, this);
		
		RelativeLayout headerView = (RelativeLayout) g(R.layout.talvador_page_sns_head_common);
		// The cover header is added as not selectable; the second header, holding the release
		// entry, keeps the default and stays selectable.
		getListView().addHeaderView(headerView, null, false);
		refreshHeader();
		
		LinearLayout headerView2 = (LinearLayout) g(R.layout.talvador_page_sns_my_status_release_head_taking);
		getListView().addHeaderView(headerView2);		
		
		View footerView = new View(y());
		// A 12dp white spacer below the last row, added as not selectable.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 12.0F)));
		footerView.setBackgroundColor(A().getColor(R.color.color_fff));
		getListView().addFooterView(footerView, null, false);
		
		setLoadMoreListener(new OverScrollListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadStatuses();
			}
		});
		// Headers and footer are added before setAdapter, which ListView requires on platform
		// versions before KitKat.
		statuses = new ArrayList<SNSStatus>();
	    this.adapter = new MySnsStatusAdapter(this, y(), statuses);
		getListView().setAdapter(this.adapter);
	}

	@Override
	public void d(Object data) {
		// loadStatuses uses the oldest loaded status as its cursor, so this appends older posts
		// rather than reloading from the top.
		loadStatuses();
	}
	
	@Override
	protected boolean onRetryClick() {
		refreshing = true;
		setCurrentPage(1);
		loadStatuses();
		return true;
	}
	
	@Override
	protected void onRightButtonClick() {
		MessageToMePage messagePage = new MessageToMePage(y());
		messagePage.a(null, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_status_icon:
			ReleaseStatusPage releasePage = new ReleaseStatusPage(y());
			releasePage.a(null, true);
			break;
		case R.id.iv_head_background:
			showBackgroundMenu();
			break;
		case R.id.iv_head_avatar:
			PersonalInfoPage personalInfoPage = new PersonalInfoPage(y());
			personalInfoPage.a(null, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void o() {
		eventCenter.unregister(this);
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case TALVADOR_SNS_NEW_STATUS:
			addNewStatus(event);
			break;
		case TALVADOR_SNS_DELETE_STATUS:
			removeDeletedStatus(event);
			break;
		case PERSONAL_INFO_CHANGED:
			refreshHeader();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
	}
	
	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		// The picker handles every result first; only a bitmap returned for request code 558598 is
		// uploaded as the cover. Other codes and null bitmaps are ignored.
		Bitmap bmp = imagePicker.handleActivityResult(requestCode, resultCode, data);
		if (bmp != null) {
			if (requestCode == 558598) {
				uploadBackground(bmp);
			}
		}
	}
	
	/**
	 * Requests the next page of up to 40 of the user's posts. Failures report the current count
	 * through onLoadResult, so loaded rows are kept.
	 */
	final void loadStatuses(){
		
		try {
			JSONObject requestObject = new JSONObject();
			requestObject.put("uid", userInfo.uid);
			requestObject.put("size", 40);
			// Cursor paging: this sends the id of the last, oldest status held, or Long.MAX_VALUE
			// when the list is empty so the first page starts at the newest. With 40 rows whose
			// last id is 9001, the next request sends 9001.
			requestObject.put("max_status_id", statuses.size() > 0 ? ((SNSStatus)statuses.get(statuses.size() - 1)).statusId : Long.MAX_VALUE);
			ApiClient.sendRequest("/whmp/status.myPosts", requestObject.toString(), new ResponseCallback() {

				@Override
				public void onResult(JSONObject json, int errno, String message) {
					if (errno == 0 && json != null) {
						parseStatuses(json);
					} else {
						onLoadResult(statuses.size(), message);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
			onLoadResult(statuses.size(), "加载数据失败，请重试");
		}
	}
	
	/**
	 * Parses one page and appends it. Items go into tmpList and are added only after every item
	 * parses, so a missing list, a null item or a non-numeric field fails the whole page and
	 * leaves statuses unchanged.
	 */
	private void parseStatuses(JSONObject json) {
		try {
			JSONArray jsonList = json.optJSONArray("list");
			if (jsonList == null) {
				onLoadResult(statuses.size(), "加载数据失败，请重试");
				return;
			}
			
			JSONObject jsonItem;
			List tmpList = new ArrayList<SNSStatus>();
			SNSStatus status;
			for (int i = 0; i < jsonList.length(); i++){
				jsonItem = jsonList.optJSONObject(i);
				status = new SNSStatus();
				// uid, status_type, status_id and create_time are removed from the item so that
				// only the remaining fields become the content. Missing values default to 0; uid
				// is narrowed to int.
				status.uid = DensityUtils.valueOrDefault((Number)jsonItem.remove("uid"), 0L).intValue();
				status.type = DensityUtils.valueOrDefault((Number)jsonItem.remove("status_type"), 0).intValue();
				status.statusId = DensityUtils.valueOrDefault((Number)jsonItem.remove("status_id"), 0L).longValue();
				status.timestamp = DensityUtils.valueOrDefault((Number)jsonItem.remove("create_time"), 0L).longValue();
				status.setContent(jsonItem);
				// Author fields come from the local user, since every status here is the user's
				// own.
				status.nickname = userInfo.nickname;
				status.avatarUrl = userInfo.avatarUrl;
				status.userLevel = userInfo.userLevel;
				tmpList.add(status);
			}
			statuses.addAll(tmpList);
			adapter.notifyDataSetChanged();
			// Exactly 40 items means more may exist; any smaller count ends paging.
			finishLoading(tmpList.size() == 40, true);
		} catch (Exception e) {
			e.printStackTrace();
			onLoadResult(statuses.size(), "加载数据失败，请重试");
		}		
	}

	private void addNewStatus(Event event) {
		if (event == null || event.data == null || !(event.data instanceof SNSStatus))
			return;
		
		// Inserted at the front because the list is newest first. Payloads that are not an
		// SNSStatus are ignored.
		statuses.add(0, (SNSStatus)event.data);
		adapter.notifyDataSetChanged();
	}
	
	private void removeDeletedStatus(Event event) {
		// Only a Long id is accepted. Only the first status with that id is removed, and unknown
		// ids change nothing.
		if (event == null || event.data == null || !(event.data instanceof Long))
			return;
				
		long id = (Long)event.data;
		for (int i = 0; i < statuses.size(); i++) {
			SNSStatus status = (SNSStatus)statuses.get(i);
			if (status.statusId == id) {
				statuses.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void showBackgroundMenu() {
		OptionMenuPage menu = new OptionMenuPage(y());
		menu.setTitle("更换我的封面");
		menu.addItem("拍一张照片", false);
		menu.addItem("从手机相册选择", true);
		menu.setOnItemClickListener(new OptionMenuPage.OnOptionMenuItemClickListener() {
			
			@Override
			public void onOptionMenuItemClicked(int index) {
				// Indices follow the addItem order: 0 takes a photo, 1 picks from the gallery.
				switch (index) {
				case 0:
					imagePicker.captureImage();
					break;
				case 1:
					imagePicker.pickImage();
					break;
				default:
					break;
				}
			}
		});
		menu.a(null, false);
	}
	
	/**
	 * The bitmap is uploaded on a background thread, and the profile update request runs on the UI
	 * thread. LoadingPage is dismissed on every path: server reply, exception, or failed upload.
	 */
	private void uploadBackground(final Bitmap bmp) {
		LoadingPage.show(y());
		TaskExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				String storageKey = Uploader.buildImagePath(userInfo.uid, new ImageSize(bmp.getWidth(), bmp.getHeight()));
				if (Uploader.uploadBitmap(storageKey, bmp)) {
					TaskExecutor.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String imageUrl = Uploader.imageUrl(storageKey);
								
								JSONObject json = new JSONObject();
								json.put("uid", userInfo.uid);
								json.put("sns_bg_image_url", imageUrl);
								ApiClient.sendRequest("/whmp/user.updateInfo", json.toString(), new ResponseCallback() {

									@Override
									public void onResult(JSONObject json, int errno, String message) {
										LoadingPage.dismiss(y());
										if (errno == 0) {
											// Local user info is updated, saved and broadcast only
											// when errno is 0.
											userInfo.snsBgImageUrl = imageUrl;
											ImageCacheManager.display(backgroundView, userInfo.snsBgImageUrl, R.drawable.ic_album_blank);
											AppHelper.saveUserInfo(y(), userInfo, false);
											bgNoticeView.setVisibility(View.GONE);
											// This post also reaches this page's own onEvent,
											// which reruns refreshHeader.
											EventBus.getInstance().post(EventType.PERSONAL_INFO_CHANGED, null);
										} else {
											ToastUtil.show(message);
										}
									}
									
								});
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.show("上传失败，请重试");
								LoadingPage.dismiss(y());
							}
						}
					});
				} else {
					ToastUtil.show("上传失败");
					LoadingPage.dismiss(y());
				}
			}
		});
	}
	
	/**
	 * Shows the cover notice when there is no cover URL. This method never hides the notice; only
	 * a successful upload does.
	 */
	private void refreshHeader(){
		nameView.setText(userInfo.nickname);
		if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
			AppHelper.loadBigImage(avatarView, TalvadorApplication.getInstance().getUserInfo().avatarUrl, R.drawable.user_default_avatar);
		}
		if (!TextUtils.isEmpty(userInfo.snsBgImageUrl)) {
			ImageCacheManager.display(backgroundView, userInfo.snsBgImageUrl, R.drawable.ic_album_blank);
		} else {
			bgNoticeView.setVisibility(View.VISIBLE);
		}
	}
}
