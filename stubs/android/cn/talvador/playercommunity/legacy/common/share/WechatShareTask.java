// Stand-in for the WeChat SDK share behind WechatShareTask: with no SDK here, the text and link go to the WeChat app by a send intent, or an error is reported when WeChat is missing.
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

class WechatShareTask extends ShareTask
{
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** WeChat itself asks whether to send to a friend or the timeline. */
    WechatShareTask(Activity activity, WechatShareType shareType)
    {
        super(activity);
    }

    @Override
    protected Message checkInstall()
    {
        Message msg = Message.obtain();
        msg.what = 100;
        if (!isPackageInstalled(WECHAT_PACKAGE))
        {
            msg.what = 101;
            msg.obj = "未安装微信";
        }
        return msg;
    }

    @Override
    protected Message checkPrepare()
    {
        Message msg = Message.obtain();
        msg.what = 100;
        return msg;
    }

    @Override
    protected void runShare()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getTitleOrDefault(""));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getSummaryOrDefault("") + " " + activity.getTargetUrlOrDefault(""));
        activity2.startActivity(intent);
        // Success is reported as soon as the intent starts, not after WeChat answers, as it would
        // through the SDK's callback.
        notifySuccess();
    }
}
