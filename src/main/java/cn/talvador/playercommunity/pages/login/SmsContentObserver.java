/*
 * Watches the SMS store for VerifyCodePage and fills the code field from the newest inbox message
 * that starts with the app's bracketed tag. On each change it queries the inbox, takes the first
 * run of digits in the newest matching body, and writes it into the field unless the field already
 * holds that value. If codeReceived is set, it also opens the dialog that offers login. Any
 * exception is printed and swallowed.
 */
package cn.talvador.playercommunity.pages.login;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//监听短信数据库变化
class SmsContentObserver extends ContentObserver {
    final VerifyCodePage page;

    SmsContentObserver(VerifyCodePage page, Handler handler) {
        super(handler);
        this.page = page;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            super.onChange(selfChange);
//监听到短信数据库变化后读取收件箱中的短信记录
            Cursor cursor = page.y().getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "body"}, "body like ?", new String[]{"【示例app】%"}, "_id desc");
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            String sender = cursor.getString(1);
                            String body = cursor.getString(2);
//取短信中的数字验证码用于填充
                            Pattern pattern = Pattern.compile("([0-9]+)");
                            if (body.indexOf("【示例app】") != -1) {
                                Matcher matcher = pattern.matcher(body);
                                if (matcher.find()) {
                                    String vc = matcher.group(1);
                                    // The field is written only when it is empty or holds a
                                    // different value. Repeated change events for the same message
                                    // therefore neither reset the cursor nor reopen the dialog.
                                    if (TextUtils.isEmpty(page.verifyCodeInput.getText())
                                            || (!TextUtils.isEmpty(page.verifyCodeInput.getText())
                                            && !vc.equals(page.verifyCodeInput.getText().toString()))) {
                                        ToastUtil.show("已收到验证码: ");
                                        page.verifyCodeInput.setText(vc);
                                        page.verifyCodeInput.setSelection(vc.length());

                                        if (page.codeReceived) {
                                            page.showExistingAccountDialog(vc);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
