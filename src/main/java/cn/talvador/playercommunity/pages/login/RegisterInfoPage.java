/*
 * Collects a new user's nickname, gender, birthday and optional avatar. It then forwards them as
 * JSON, together with the registration type, to RegisterPage. Helper listeners in this package
 * write back into its package-private fields: BirthdayDateSetListener sets birthday and its label,
 * and AvatarMenuListener calls openCamera or openGallery. Picked images come back through the
 * activity result and go to uploadAvatar. Submitting proceeds only after the nickname passes its
 * checks and both birthday and sex have moved off -1.
 */
package cn.talvador.playercommunity.pages.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.SoftInputDatePickerDialog;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONException;
import org.json.JSONObject;

//这个页面用于填写注册信息以及上传头像
@InsertPageLayout(a = R.layout.talvador_page_register_enter_info, b = R.id.container)
public class RegisterInfoPage extends CommonPage implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

    @InjectView(a = R.id.iv_signup_avatar)
    CircleImageView avatarView;
    @InjectView(a = R.id.et_nickname)
    EditText nicknameEdit;
    @InjectView(a = R.id.tv_birthday)
    TextView birthdayView;
    /**
     * This holds the last checked radio id and starts at 0. onCheckedChanged uses it to ignore a
     * repeat callback for the same button.
     */
    private int checkedGenderId;
    /**
     * This is sent both as the RegisterPage constructor argument and as reg_type in the params.
     */
    private int regType;
    /**
     * If this is still null at submit, org.json's put removes avatar_url instead of storing null.
     */
    String avatarUrl; //头像的url,在注册的时候上传给服务器
    /**
     * -1 means no gender is chosen yet, and submitRegistration stops with a toast until
     * onCheckedChanged sets 1 or 2.
     */
    private int sex = -1; //性别 1:男，2:女
    /**
     * -1 means unset. BirthdayDateSetListener sets a past timestamp here or resets it to -1.
     */
    long birthday = -1; //生日的时间戳，精确到毫秒
    private ImagePicker2 imageHelper; //图片
    @ListenerDefs(a = {@SetListeners(a = 2131362625, b = View.OnClickListener.class), @SetListeners(a = 2131362626, b = TextWatcher.class),
            @SetListeners(a = 2131362578, b = View.OnClickListener.class)
            , @SetListeners(a = 2131362627, b = RadioGroup.OnCheckedChangeListener.class)})
    public RegisterInfoPage(PageActivity activity) {
        super(activity);
        // showContentDirectly runs before imageHelper exists, so it must not touch the image
        // helper.
        showContentDirectly();
        imageHelper = new ImagePicker2(activity);
    }

    //接收注册类型
    @Override
    public void a(Object type) {
        // A non-Integer value throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        this.regType = (Integer) type;
    }
    //在这里显示填写资料的信息
    private void showContentDirectly() {
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("填写资料");
        setRightButtonText("下一步", true);
        this.z().setOnTouchListener(new HideKeyboardTouchListener(this));
    }


    @Override
    protected void onRightButtonClick() {
        KeyboardUtils.hideKeyboard(y(), nicknameEdit.getWindowToken());
        submitRegistration();
    }

    //提交注册信息
    private void submitRegistration() {
        String name = this.nicknameEdit.getText().toString().trim(); //得到昵称输入框中的内容
        // Checks run in this order: empty, length 2–20 after trimming, all blank, birthday, then
        // sex. The first failure toasts and stops. For example, "  a " trims to "a", has length 1,
        // and gets the length toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("昵称不能为空");
        } else if (name.length() <= 20 && name.length() >= 2) {
            if (DensityUtils.isBlank(name)) {
                ToastUtil.show("昵称不能全是空格");
                return;
            }
            //检查用户是否设置了生日和性别
            if (birthday == -1) {
                ToastUtil.show("请设置生日");
            } else if (sex == -1) {
                ToastUtil.show("请选择性别");
            } else {
                DeviceInfo.getImei(y());
                try {
                    JSONObject params = new JSONObject();
                    params.put("nickname", name); //昵称
                    params.put("sex", sex); //性别 男还是女
                    params.put("avatar_url", avatarUrl);//头像
                    params.put("birthday", birthday);//生日
                    params.put("reg_type", regType);
                    ActionLogger.logAction("registration_procedure", "step_4_ready_to_fill_yyid_and_pwd", null, null);
                    // regType travels twice, as the constructor argument and inside params.
                    new RegisterPage(y(), regType).a( params, true); //开启一个页面

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ToastUtil.show("昵称的长度应在2个到20个字符之间");
        }
    }

    @Override
    public void onClick(View v) {
        // This runs for every click before the switch, so the keyboard closes before the date
        // dialog or avatar menu appears.
        birthdayView.requestFocus(); //让生日控件获取焦点
        KeyboardUtils.hideKeyboardFromView(nicknameEdit);//隐藏软键盘
        switch (v.getId()) {
            case R.id.tv_birthday: { //显示生日，日期
                // Each click opens the dialog at 1 January 1990 (month 0), not at a previously
                // chosen date.
                new SoftInputDatePickerDialog(y(), new BirthdayDateSetListener(this), 1990, 0, 1).show();

                break;
            }
            case R.id.iv_signup_avatar: { //点击头像的时候
                showAvatarMenu();
                break;
            }
        }

    }
    //显示一个菜单，内部显示拍照或者是图库图片选择
    private void showAvatarMenu() {
        // The order of addItem calls fixes AvatarMenuListener's positions: 0 is the camera and 1
        // is the album.
        new OptionMenuPage(y()).setTitle("请选择一张图片").
                addItem("拍照", false).addItem("相册", false).
                setOnItemClickListener(new AvatarMenuListener(this)).w();
    }

    final void openCamera() {
        imageHelper.captureImage();
    }

    final void openGallery() {
            imageHelper.pickImage();
    }

    //当startActivityForResult有返回数据的时候
    @Override
    public void a(int requestCode, int resultCode, Intent data) {


        // Every result passes through the image helper first. Only a non-null bitmap whose request
        // code is 558598 gets uploaded.
        Bitmap bitmap = imageHelper.handleActivityResult(requestCode, resultCode, data);
        if (bitmap != null) {
            if (requestCode == 558598) {
                uploadAvatar(bitmap);
            }
        }
    }

    private void uploadAvatar(Bitmap bitmap) {
        RegisterCancelListener cancelListener = new RegisterCancelListener(this);
        // The cancellable loading dialog is shown before AvatarUploadTask is handed to
        // TaskExecutor.
        AppHelper.showLoadingWithCancel(y(), "正在加载头像,请稍候...", cancelListener);
        TaskExecutor.execute(new AvatarUploadTask(this, bitmap));
    }

    //点击软键盘动作按钮的时候
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false; //不消耗这个事件
        // Only the Done action is consumed. Other editor actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) { //点击了软键盘中的完成按钮
            KeyboardUtils.hideKeyboard(y(), nicknameEdit.getWindowToken()); //隐藏软键盘
            handled = true;//消耗掉这个事件
        }
        return handled;
    }

    //当RadioGroup的状态发生变化的时候
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than the two gender buttons still updates checkedGenderId but leaves sex
        // unchanged.
        if (checkedGenderId != checkedId) {
            checkedGenderId = checkedId;
            switch (checkedId) {
                case R.id.rb_gender_male: {
                    sex = 1; //男性
                    break;
                }
                case R.id.rb_gender_female: {
                    sex = 2;
                    break;
                }
            }
        }
    }

    //字符序列变化回调
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    //当Edit的字符序列变化的时候，昵称不为空时显示选中图标
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Together with afterTextChanged, this makes the icon follow whether the field is empty:
        // the checked icon is set here once text exists, and the normal icon is set there when the
        // field empties.
        if (!TextUtils.isEmpty(nicknameEdit.getText())) {
            Drawable drawable = A().getDrawable(R.drawable.talvador_icon_nickname_checked);
            nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
    //当Edit的字符序列变化的时候
    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character reaches this branch and restores the normal icon.
        if (TextUtils.isEmpty(nicknameEdit.getText())) {
            Drawable drawable = A().getDrawable(R.drawable.talvador_icon_nickname_normal);
            nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null );
        }
    }

}
