package cn.talvador.playercommunity.pages.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pages.profile.ui.PersonalUIHelper;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.ui.SoftInputDatePickerDialog;
import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile page for the signed-in user. Text fields sit in a list header. Below them is a photo
 * grid whose last cell is a "PHOTO_ADD" placeholder, but only while fewer than 8 photos exist.
 */
public class PersonalInfoPage extends ListPage implements View.OnClickListener{

    @InjectView(a = R.id.tv_nickname, d = true)
    TextView nicknameText;

    @InjectView(a = R.id.tv_region, d = true)
    private TextView regionText;

    @InjectView(a = R.id.tv_yy_id, d = true)
    TextView yyIdText;

    @InjectView(a = R.id.tv_sex, d = true)
    private TextView sexText;

    @InjectView(a = R.id.layout_image_level_id, d = true)
    private LinearLayout levelLayout;

    @InjectView(a = R.id.tv_icon_sex, d = true)
    private TextView sexIcon;

    @InjectView(a = R.id.tv_signature, d = true)
    TextView signatureText;

    @InjectView(a = R.id.tv_birthday, d = true)
    TextView birthdayText;

    @InjectView(a = R.id.tv_constellation, d = true)
    private TextView constellationText;

    @InjectView(a = R.id.gv_photo_album, d = true)
    DynamicGridView photoGrid;

    PhotoAlbumAdapter photoAdapter;

    /**
     * 1900/0/1 means the birthday picker has not been seeded yet. The first tap on the birthday
     * row replaces it with the stored birthday. Month is 0-based, as in Calendar.
     */
    int birthYear = 1900, birthMonth = 0, birthDay = 1;
    UserInfo userInfo;

    private ImagePicker2 photoPicker;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_nickname, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_yy_id, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_qr_code, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_birthday, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_signature, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_level_id, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_region, b = View.OnClickListener.class, d = true),
    })
    public PersonalInfoPage(PageActivity activity) {
        super(activity);
        showLoading();
        // The info layout is attached as the list header before the photo grid is configured.
        showContentDirectly();
        setupPhotoGrid();
        photoPicker = new ImagePicker2(activity);
    }

    @Override
    public void a(Object data) {
        super.a(data);
    }

    /**
     * Saves only when the grid holds more than one item. The photo order is posted first, then the
     * trailing placeholder is stripped. The first remaining photo becomes the avatar. E.g. [A, B,
     * PHOTO_ADD] sends pic_info_list [A, B] and avatar_url A.
     */
    @Override
    public void o() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (photoAdapter != null) {
                List<JSONObject> photos = photoAdapter.getItems();
                if (photos != null && photos.size() > 1) {
                    savePhotoOrder();
                    JSONArray jsonArray = new JSONArray(photos);
                    // The placeholder is only ever added at the end, so checking the last element
                    // is enough.
                    if (jsonArray.optJSONObject(jsonArray.length() - 1).optString("url").equals("PHOTO_ADD")) {
                        JsonUtils.removeFromArray(jsonArray, jsonArray.length() - 1);
                    }
                    jsonObject.put("pic_info_list", jsonArray);
                    // Grid order decides the avatar, so dragging a photo to the front changes it.
                    userInfo.avatarUrl = jsonArray.optJSONObject(0).optString("url");
                    jsonObject.put("avatar_url", userInfo.avatarUrl);
                    syncUserInfo(jsonObject, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showContentDirectly() {
        LinearLayout infoLayout = (LinearLayout) g(R.layout.talvador_page_personal_info);
        getListView().addHeaderView(infoLayout);
        getListView().setAdapter(null);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("个人资料");
    }

    private void setupPhotoGrid() {
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        photoAdapter = new PhotoAlbumAdapter(y(), new ArrayList<JSONObject>(), A().getInteger(R.integer.column_count));
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnDropListener(new PhotoDropListener(this));
        photoGrid.setOnDragListener(new PhotoDragListener(this));
        photoGrid.setOnItemLongClickListener(new PhotoLongClickListener(this));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        loadPhotos(false);
    }

    /**
     * Age is whole 365-day years since the birthday, with leap days not counted. E.g. 10957 days /
     * 365 = 30.02, shown as 30. The age text goes into the sex badge.
     */
    void updateBirthday(long birthDay) {
        long lifeDay = System.currentTimeMillis() - birthDay;
        long lifeAge = (lifeDay / 1000L / 60L / 60L / 24L / 365L);
        String constellation = ZodiacDateUtil.getZodiac(birthDay);
        constellationText.setText(constellation);
        sexIcon.setText(lifeAge + "");
    }

    /**
     * Requests the first page of at most 8 album photos. PhotoListLoadCallback rebuilds the
     * adapter from the result.
     */
    private void loadPhotos(boolean isLoadMore) {
        ApiEndpoints.fetchAlbumPicList(userInfo.uid, 1, 0L, 1, 8, isLoadMore, new PhotoListLoadCallback(this));
    }

    /**
     * Runs after every successful album load, so profile fields refresh along with the photos.
     */
    final void bindUserInfo() {
        // birthday with constellation
        updateBirthday(userInfo.birthday);
        // Only sex 1 gets the male background; every other value gets the female one.
        sexIcon.setBackgroundResource(userInfo.sex == 1 ? R.drawable.talvador_bg_sex_male : R.drawable.talvador_bg_sex_female);
        // An empty yyId shows a hint instead of text. Once a yyId is set, the row no longer opens
        // an editor.
        if (TextUtils.isEmpty(userInfo.yyId)) {
            yyIdText.setHint("设置");
        } else {
            yyIdText.setText(userInfo.yyId);
        }
        nicknameText.setText(userInfo.nickname);
        PersonalUIHelper.setSexText(sexText, userInfo.sex);

        PersonalUIHelper.setBirthdayText(birthdayText, userInfo.birthday);
        signatureText.setText(userInfo.signature);
        showLevelIcons();
        loadData(false);
    }


    /**
     * Rebuilds the level row from scratch so repeated binds don't stack icons. Level 0 shows one
     * not-credible icon. Any other level shows one icon per level, all high-style from 5 up. E.g.
     * level 3 gives three low icons, and level 6 gives six high icons.
     */
    final void showLevelIcons() {
        levelLayout.removeAllViews();
        int level = userInfo.userLevel;
        if (level == 0) {
            ImageView imageView = new ImageView(y());
            imageView.setImageResource(R.drawable.ic_level_not_credible);
            levelLayout.addView(imageView);
        } else {
            for (int i = 1; i <= level; i++) {
                ImageView imageView = new ImageView(y());
                if(level >= 5) {
                    imageView.setImageResource(R.drawable.ic_level_high);
                } else {
                    imageView.setImageResource(R.drawable.ic_level_low);
                }
                levelLayout.addView(imageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_nickname:
                PersonalUpdateCommonPage personalUpdateCommonPage = new PersonalUpdateCommonPage(y(), 1);
                personalUpdateCommonPage.setCallBackListener(new NicknameEditCallback(this));
                personalUpdateCommonPage.a((Object) nicknameText.getText(), true);
                break;
            case R.id.layout_yy_id: {
                // The yy id can only be set while it is still empty; taps after that do nothing.
                if (TextUtils.isEmpty(userInfo.yyId)) {
                    personalUpdateCommonPage = new PersonalUpdateCommonPage(y(), 3);
                    personalUpdateCommonPage.setCallBackListener(new YyIdCheckListener(this));
                    personalUpdateCommonPage.a((Object) yyIdText.getText(), true);
                }
                break;
            }
            case R.id.layout_level_id: {
                // Shows the loading page, then asks the server for this uid's info.
                // SaveInfoResponseHandler handles the reply.
                LoadingPage.show(y());
                JSONObject params = new JSONObject();
                try {
                    params.put("uid", userInfo.uid);
                } catch (Exception e) {
                }
                ApiClient.sendRequest("/whmp/user.info", params.toString(), new SaveInfoResponseHandler(this));
                break;
            }
            case R.id.layout_qr_code: {
                QrCardPage qrCodePage = new QrCardPage(y());
                qrCodePage.a((Object) null, true);
                break;
            }
            case R.id.layout_birthday: {
                // Seeds the picker from the stored birthday only on first open. After that, the
                // last picked date is reused.
                if (birthYear == 1900 && birthMonth == 0 && birthDay == 1) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(userInfo.birthday);
                    birthYear = cal.get(Calendar.YEAR);
                    birthMonth = cal.get(Calendar.MONTH);
                    birthDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                new SoftInputDatePickerDialog(y(), new BirthdayDateSetListener(this), birthYear, birthMonth, birthDay).show();
                break;
            }
            case R.id.layout_signature:
                personalUpdateCommonPage = new PersonalUpdateCommonPage(y(), 2);
                personalUpdateCommonPage.setCallBackListener(new SignatureEditCallback(this));
                personalUpdateCommonPage.a((Object) signatureText.getText(), true);
                break;
        }
    }

    /**
     * Menu item 0 opens the viewer at this position; item 1 deletes the photo.
     */
    void showAvatarMenu(final JSONObject photo, final int position) {
        new OptionMenuPage(y())
                .setTitle("操作头像")
                .addItem("查看", false)
                .addItem("删 除", true)
                .setOnItemClickListener(new AvatarMenuItemListener(this, position, photo))
                .w();
    }

    /**
     * Menu item 0 uses the camera and item 1 the album. The bitmap comes back through the
     * activity-result handler below.
     */
    final void showAvatarSourceMenu() {
        new OptionMenuPage(y())
                .setTitle("上传头像")
                .addItem("拍 照", false)
                .addItem("相 册", true)
                .setOnItemClickListener(new AvatarSourceMenuListener(this))
                .w();
    }

    final void takePhoto() {
        photoPicker.captureImage();
    }

    final void pickFromAlbum() {
        photoPicker.pickImage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The placeholder is excluded from the viewer list. It is always last, so the grid position
     * still matches the index of a real photo.
     */
    void viewPhoto(int index) {
        List<JSONObject> jsonObjects = photoAdapter.getItems();
        if (jsonObjects != null && jsonObjects.size() > 0) {
            ArrayList<String> imageUrls = new ArrayList<String>();
            for (JSONObject obj : jsonObjects) {
                if (obj.optString("url").equals("PHOTO_ADD")) {
                    continue;
                }
                imageUrls.add(obj.optString("url"));
            }
            ImageViewerActivity.launch(y(), imageUrls, index);
        }
    }

    /**
     * Only a non-null bitmap with request code 558598 starts an avatar upload; all other results
     * are ignored.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = photoPicker.handleActivityResult(requestCode, resultCode, data);
        if (bitmap != null) {
            if (requestCode == 558598) {
                uploadAvatar(bitmap);
            }
        }
    }

    /**
     * The loading page is shown before the upload starts. Compressing and uploading run off the
     * main thread.
     */
    private void uploadAvatar(Bitmap bitmap) {
        LoadingPage.OnCancelListener cancelListener = new AvatarLoadingCancelListener(this);
        AppHelper.showLoadingWithCancel(y(), "正在加载头像,请稍候...", cancelListener);
        if (userInfo != null) {
            TaskExecutor.execute(new AvatarCompressTask(this, bitmap));
        }
    }

    /**
     * Callers must already have changed userInfo. Local state (page, application login, stored
     * user info) is updated before the request, so a server failure leaves the local change in
     * place. uid is always written into params.
     */
    void syncUserInfo(JSONObject params, boolean showLoading) throws JSONException {
        e(userInfo);
        TalvadorApplication.getInstance().login(userInfo);
        AppHelper.saveUserInfo(y(), userInfo, true);
        params.put("uid", userInfo.uid);
        ApiClient.sendPacket(6, "/whmp/user.updateInfo", params.toString(), showLoading,
                new PersonalInfoChangedCallback(this));
    }


    /**
     * Reloads the album whenever the base class leaves the retry to this page. The retry is always
     * reported handled.
     */
    @Override
    protected boolean onRetryClick() {
        if (!super.onRetryClick()) {
            loadPhotos(false);
        }
        return true;
    }

    /**
     * Posts the current grid order without the trailing placeholder. The paging arguments match
     * the album fetch and prefetch calls.
     */
    private void savePhotoOrder() {
        final List<JSONObject> photos = photoAdapter.getItems();
        if (photos != null && photos.size() > 1) {
            // the order is only saved when no photo is still waiting for a server id
            for (JSONObject photo : photos) {
                if (photo.optString("id").equals("0")) {
                    return;
                }
            }
            JSONObject params = new JSONObject();
            JSONArray jsonArray = new JSONArray(photos);
            try {
                if(jsonArray.optJSONObject(jsonArray.length() - 1).optString("url").equals("PHOTO_ADD")) {
                    JsonUtils.removeFromArray(jsonArray, jsonArray.length() - 1);
                }
                params.put("list", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiEndpoints.post(ApiEndpoints.albumPicList, params, userInfo.uid, 1, 0, 1, 8);
        }
    }
}
