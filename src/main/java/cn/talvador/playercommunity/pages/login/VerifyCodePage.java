/*
 * Page where the user enters an SMS verification code, either to log in (mode 1) or to finish
 * registering (mode 2). d(Object) takes the request JSON, shows the phone number, and registers an
 * SMS observer and receiver. It then decides from stored preferences whether to request a new code
 * and starts the countdown. Typing enables the submit controls. Login goes through
 * submitVerifyCode and doLogin, registration through register, and a number found to be already
 * registered is sent to login through a confirm dialog. o() unregisters the SMS listeners.
 */
package cn.talvador.playercommunity.pages.login;

import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_enter_veri_code, b = R.id.container)
public class VerifyCodePage extends LoginBasePage implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Null until d(Object) gets a non-null object. Holds login_id (mode 1) or reg_id (mode 2),
     * and submitVerifyCode adds the code to it.
     */
    JSONObject requestParams;

    /**
     * Read by submitVerifyCode and by the register click. SmsContentObserver and SmsReceiver also
     * write codes into it.
     */
    @InjectView(a = R.id.et_verify_code, b = TextWatcher.class)
    EditText verifyCodeInput;

    @InjectView(a = R.id.btn_register, b = View.OnClickListener.class)
    private Button registerButton;

    /**
     * startCountdown disables this button, and in this code only ResendEnableTask enables it
     * again; CountdownTextUpdater writes the remaining seconds into its label.
     */
    @InjectView(a = R.id.btn_send_verify_code, b = View.OnClickListener.class)
    Button sendCodeButton;

    @InjectView(a = R.id.tv_tips)
    private TextView tipsView;

    private ContentObserver smsObserver;
    private SmsReceiver smsReceiver;
    private String lastPhone;

    /**
     * Seconds left before a resend is allowed. Callers set it before startCountdown, and
     * CountdownTask decrements it and shows it.
     */
    int countdownSeconds = 60;
    /**
     * True while a countdown should run. A failing SendCodeCallback or an exception in
     * requestVerifyCode clears it, which ends CountdownTask's loop.
     */
    boolean sending = false;

    /**
     * 验证码是否已经收到，收到则表明该手机号已经被注册，直接登录即可
     */
    boolean codeReceived = false;

    /**
     * 只有当第一次或者距离上次发送超过60s时，才需要重新请求发送验证码
     */
    private boolean shouldRequestCode = true;

    /**
     * With any value other than 1 or 2, d(Object) finds an empty phone number and stops after a
     * toast.
     */
    private int mode = 0; // 1：登录  2：注册

    public VerifyCodePage(PageActivity pageActivity, int mode) {
        super(pageActivity);
        this.mode = mode;
        setupMode();
    }

    private void setupMode() {
        setLeftButtonVisibility(View.VISIBLE);
        if (mode == 1) {
            setTitleText("输入验证码");
            setRightButtonText("下一步", true);
            // onTextChanged enables this once the code field holds text.
            setRightButtonEnabled(false);

            // Login submits from the right title button instead.
            registerButton.setVisibility(View.GONE);
        } else if (mode == 2) {
            setTitleText("手机注册");
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Uses the params saved by d(Object), so d must have run with a non-null object.
        submitVerifyCode(requestParams);
    }

    /**
     * Adds the trimmed input as login_verify to the given object, then logs in with it. An empty
     * input stops with a toast before any request. A JSONException is printed, and the login still
     * goes ahead.
     */
    void submitVerifyCode(JSONObject requestParams) {
        KeyboardUtils.hideKeyboardFromView(verifyCodeInput);
        String verifyCode = verifyCodeInput.getText().toString().trim();
        try {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show("请先输入短信验证码");
                return;
            } else {
                requestParams.put("login_verify", verifyCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doLogin(requestParams);
    }

    @Override
    public void d(Object params) {
        if (params != null) {
            requestParams = (JSONObject) params;

            String phoneNumber = "";
            if (mode == 1) {
                phoneNumber = requestParams.optString("login_id");
            } else if (mode == 2) {
                phoneNumber = requestParams.optString("reg_id");
            }

            // An empty number stops here, before any listener is registered or any countdown
            // starts.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("非法的手机号");
                return;
            }
            countdownSeconds = 60;
            tipsView.setText("（+86）" + phoneNumber);

            // Fills the code from new inbox SMS, or from the SMS broadcast. o() unregisters both.
            smsObserver = new SmsContentObserver(this, new Handler());
            y().getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsObserver);
            smsReceiver = new SmsReceiver();
            smsReceiver.page = this;
            y().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

            long current = System.currentTimeMillis();
            // The last number and its send time are kept in main_config. Reopening the page for
            // the same number within 60 s resumes the countdown instead of sending another SMS.
            lastPhone = y().getSharedPreferences("main_config", 0).getString("pref_key_last_phone_req_vc", "");
            // A number different from the stored one is saved and gets a fresh request, without
            // checking the send time.
            if (!lastPhone.equals(phoneNumber)) {
                y().getSharedPreferences("main_config", 0).edit()
                        .putString("pref_key_last_phone_req_vc", phoneNumber).commit();
                shouldRequestCode = true;
            } else {
                // A missing send time reads as 0, which is more than 60 000 ms ago, so a request
                // follows.
                long last = y().getSharedPreferences("main_config", 0).getLong("pref_key_last_req_vc", 0);
                if (current - last > 60 * 1000) {
                    countdownSeconds = 60;
                    shouldRequestCode = true;
                } else {
                    // Example: a send 25 s ago gives 25 000 ms, which is not over 60 000, so
                    // countdownSeconds becomes 60 - 25 = 35 and no request is sent.
                    countdownSeconds = 60 - (int) ((current - last) / 1000);
                    shouldRequestCode = false;
                }
            }

            if (shouldRequestCode) {
                requestVerifyCode();
            }

            // The countdown starts even when no request was sent, so resend stays disabled for the
            // remaining seconds.
            startCountdown();
        }
    }

    /**
     * Builds its own request object, separate from the field, holding the number and req_type 2
     * for login or 1 for register. SendCodeCallback handles the reply.
     */
    private void requestVerifyCode() {
        try {
            AppHelper.showLoading(y(), "正在发送验证码");
            JSONObject requestParams = new JSONObject();
            if (mode == 1) {
                requestParams.put("mobile", this.requestParams.optString("login_id"));
                requestParams.put("req_type", 2);
            } else if (mode == 2) {
                requestParams.put("mobile", this.requestParams.optString("reg_id"));
                requestParams.put("req_type", 1);
            }

            ApiClient.sendRequest("/whmp/user.requestSMS", requestParams.toString(), new SendCodeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            sending = false;
        }
    }

    /**
     * Disables resend, marks sending, and starts CountdownTask on the executor. Callers set
     * countdownSeconds first.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        sending = true;
        TaskExecutor.execute(new CountdownTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A manual resend skips the 60 s preference check and restarts the count at 60.
            case R.id.btn_send_verify_code:
                requestVerifyCode();
                countdownSeconds = 60;
                startCountdown();
                break;
            // If the send reply marked the number as registered, this offers login instead.
            // Otherwise it adds reg_verify and the device info as a JSON string, then registers.
            case R.id.btn_register:
                KeyboardUtils.hideKeyboardFromView(verifyCodeInput);

                String verifyCode = verifyCodeInput.getText().toString().trim();
                try {
                    if (codeReceived) {
                        showExistingAccountDialog(verifyCode);
                    } else {
                        requestParams.put("reg_verify", verifyCode);

                        JSONObject extParam = DeviceInfo.getDeviceInfoJson(y());
                        requestParams.put("ext_param", extParam.toString());

                        ActionLogger.logAction("registration_procedure", "step_6_do_registration", null, null);

                        register(requestParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sets up a question dialog that ignores outside touches and calls w() on it. Confirming turns
     * verifyCode into a code login through ConfirmLoginListener.
     */
    void showExistingAccountDialog(final String verifyCode) {
        KeyboardUtils.hideKeyboardFromView(verifyCodeInput);
        new QuestionAlertPage(y())
                .setTitle("提示")
                .setContent("该手机号码已经注册，是否直接登录示例？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setTouchOutsideDismiss(false)
                .setButtonClickListener(new ConfirmLoginListener(this, verifyCode))
                .w();
    }

    @Override
    public void o() {
        if (smsReceiver != null) {
            y().unregisterReceiver(smsReceiver);
        }
        if (smsObserver != null) {
            y().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Any non-empty text enables both the register button and the right title button, and
        // clearing the field disables both.
        if (text.length() > 0) {
            registerButton.setEnabled(true);
            setRightButtonEnabled(true);
        } else {
            registerButton.setEnabled(false);
            setRightButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The next key is consumed so it does nothing; other actions return false for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            return true;
        }
        return false;
    }
}
