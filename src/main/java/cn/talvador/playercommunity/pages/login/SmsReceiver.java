/*
 * Broadcast receiver that VerifyCodePage registers for incoming SMS. It parses each PDU in the
 * pdus extra. For any message body containing the app's tag, it writes the digits after the colon
 * into the page's code field and moves the cursor to the end.
 */
package cn.talvador.playercommunity.pages.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import cn.talvador.playercommunity.common.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsReceiver extends BroadcastReceiver {
    /**
     * VerifyCodePage sets this right after construction. onReceive uses it without a null check,
     * so it must be set before a broadcast arrives.
     */
    VerifyCodePage page;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
//匹配全角冒号后的数字验证码
            Pattern pattern = Pattern.compile("\uff1a([0-9]+)");
            Object messages[] = (Object[]) bundle.get("pdus");
            if (messages != null) {
                // Each PDU is matched on its own, so a later matching PDU overwrites a code
                // already written from an earlier one.
                for (int i = 0; i < messages.length; i++) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[i]);
//解析短信内容
                    String body = sms.getMessageBody();
//取接收到的验证码数字用于填充
                    if (body.indexOf("【示例app】") != -1) {
                        Matcher matcher = pattern.matcher(body);
                        if (matcher.find()) {
                            String vc = matcher.group(1);
                            ToastUtil.show("已收到验证码: ");
                            page.verifyCodeInput.setText(vc);
                            page.verifyCodeInput.setSelection(vc.length());
                        }
                    }
                }
            }
        }
    }
}
