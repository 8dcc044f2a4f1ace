/*
 * Shares ShareParams to QQ friends or Qzone through the Tencent SDK object made in the
 * constructor. checkInstall fails with code 101 when the required app package is missing.
 * checkPrepare enforces title and summary length limits for friends and image-file rules for Qzone
 * and for both types, then drops any bitmap. doShare runs on the executor thread, builds a Bundle
 * for the chosen type and posts a runnable that calls the SDK on the UI thread. SDK results arrive
 * at listener2, a QqListener that turns them into ShareListener calls; onActivityResult hands
 * result data to it as well.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

class QqShareTask extends AsyncShareTask
{
    private QqShareType shareType;
    Tencent tencentApi;
    /**
     * Read by QqShareRunnable, QzoneShareRunnable and onActivityResult; set once in the
     * constructor.
     */
    IUiListener listener2;

    public QqShareTask(Activity activity, QqShareType shareType)
    {
        super(activity);
        this.listener2 = new QqListener(this);
        this.shareType = shareType;
        // Uses activity2, which the super constructor has already set, and the app id from
        // ShareConfig with an empty default.
        this.tencentApi = Tencent.createInstance(ShareConfig.getQqAppId(""), this.activity2);
    }

    @Override
    protected Message checkInstall()
    {
        Message msg = Message.obtain();
        msg.what = 100;
        // A missing package yields 101, which execute reports as error 100; obj is empty, so
        // getErrorMessage logs and the listener gets an empty message.
        if (!isPackageInstalled("com.tencent.mobileqq"))
        {
            msg.what = 101;
            msg.obj = "";
        }

        return msg;
    }

    @Override
    protected Message checkPrepare()
    {
        Message msg = Message.obtain();
        msg.what = 100;

        // Length limits apply only to QQ_FRIENDS, and a null or empty title or summary passes.
        // Example: a 46-character title returns 101 with the formatted 45 limit, and the summary
        // is not checked.
        if (shareType == QqShareType.QQ_FRIENDS)
        {
            String title = activity.getTitle();
            if (!TextUtils.isEmpty(title) && title.length() > 45)
            {
                msg.what = 101;
                msg.obj = String.format("\u6807\u9898\u4e0d\u80fd\u8d85\u8fc7%d\u4e2a\u5b57\u7b26", Integer.valueOf(45));
                return msg;
            }

            String summary = activity.getSummary();
            if (!TextUtils.isEmpty(summary) && summary.length() > 60)
            {
                msg.what = 101;
                msg.obj = String.format("\u63cf\u8ff0\u4e0d\u80fd\u8d85\u8fc7%d\u4e2a\u5b57\u7b26", Integer.valueOf(60));
                return msg;
            }
        }
        else if (shareType == QqShareType.QZONE)
        {
            // For QZONE every listed image path must be non-empty, exist on disk and not start
            // with /data/; the first failing path ends the check.
            ArrayList<String> paths = activity.getImagePaths();
            if (paths != null && paths.size() > 0)
            {
                for (String path : paths)
                {
                    if (TextUtils.isEmpty(path) || !new File(path).exists())
                    {
                        msg.what = 101;
                        msg.obj = String.format("", TextUtils.isEmpty(path) ? "" : path);
                        return msg;
                    }
                    if (path.startsWith("/data/"))
                    {
                        msg.what = 101;
                        msg.obj = String.format("\u6587\u4ef6 %s \u65e0\u6cd5\u5206\u4eab", path);
                        return msg;
                    }
                }
            }

            // The single image path is checked too; an empty one is allowed.
            String path = activity.getImagePath();
            if (!TextUtils.isEmpty(path) && !new File(path).exists())
            {
                msg.what = 101;
                msg.obj = String.format("", path);
                return msg;
            }
        }

        // Runs for every share type that gets this far: a set image path must exist and lie
        // outside /data/.
        String path = activity.getImagePath();
        if (!TextUtils.isEmpty(path))
        {
            if (!new File(path).exists())
            {
                msg.what = 101;
                msg.obj = String.format("", path);
                return msg;
            }
            if (path.startsWith("/data/"))
            {
                msg.what = 101;
                msg.obj = String.format("\u6587\u4ef6 %s \u65e0\u6cd5\u5206\u4eab", path);
                return msg;
            }
        }

        // Once the checks pass, the bitmap is recycled and removed from the params, so later
        // getBitmap calls return null.
        if (activity.getBitmap() != null)
        {
            activity.recycleBitmap();
        }

        return msg;
    }

    @Override
    protected void doShare()
    {
        // Runs on the executor thread; a type with no case here logs and reports code 104 with an
        // empty message.
        switch (shareType)
        {
            case QQ_FRIENDS:
            {
                shareToQqFriends();
                break;
            }

            case QZONE:
            {
                shareToQzone();
                break;
            }

            default:
            {
                Logger.error("the share type %s is not captured", shareType.toString());
                notifyError(104, "");
            }
        }
    }

    private void shareToQqFriends()
    {
        Bundle bundle = new Bundle();

        String title = activity.getTitle();
        title = (title == null) ? "" : title;
        bundle.putString("title", title);

        String targetUrl = activity.getTargetUrl();
        if (targetUrl != null)
        {
            if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://"))
            {
                targetUrl = "http://" + targetUrl;
            }
        }
        else
        {
            targetUrl = "http://share.example";
        }
        bundle.putString("targetUrl", targetUrl);

        bundle.putString("summary", activity.getSummary());

        String localPath = activity.getImagePath();
        String imageUrl = activity.getImageUrl();
        // A local image path wins over an image URL, and only the local case also sets req_type;
        // if both are null, no image key is written.
        if (localPath != null)
        {
            bundle.putString("imageLocalUrl", localPath);
            bundle.putInt("req_type", 5);
        }
        else if (imageUrl != null)
        {
            bundle.putString("imageUrl", imageUrl);
        }

        // The app name comes from this task's Activity resources.
        bundle.putString("appName", activity2.getResources().getString(R.string.app_name));

        bundle.putInt("cflag", 2);

        // The SDK call is posted to the UI thread because doShare runs on the executor thread.
        TaskExecutor.runOnUiThread(new QqShareRunnable(this, bundle));
    }

    private void shareToQzone()
    {
        Bundle bundle = new Bundle();

        String title = activity.getTitle();
        title = (title == null) ? "" : title;
        bundle.putString("title", title);

        String targetUrl = activity.getTargetUrl();
        if (targetUrl != null)
        {
            if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://"))
            {
                targetUrl = "http://" + targetUrl;
            }
        }
        else
        {
            targetUrl = "http://share.example";
        }
        bundle.putString("targetUrl", targetUrl);

        // req_type starts at 1 and becomes 5 when the summary is null or empty; in that case no
        // summary key is written.
        int type = 1;
        String summary = activity.getSummary();
        if (!TextUtils.isEmpty(summary))
        {
            bundle.putString("summary", summary);
        }
        else
        {
            type = 5;
        }

        ArrayList<String> imageUrls = activity.getImagePaths();
        String localPath = activity.getImagePath();
        String imageUrl = activity.getImageUrl();
        // Image precedence: the imagePaths list as stored, then the single local path, then the
        // image URL, each of the last two wrapped in a one-element list; with none of them, an
        // empty list is still put under imageUrl.
        if (imageUrls != null)
        {
            bundle.putStringArrayList("imageUrl", imageUrls);
        }
        else if (!TextUtils.isEmpty(localPath))
        {
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(localPath);
            bundle.putStringArrayList("imageUrl", imageList);
        }
        else if (!TextUtils.isEmpty(imageUrl))
        {
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(imageUrl);
            bundle.putStringArrayList("imageUrl", imageList);
        }
        else
        {
            bundle.putStringArrayList("imageUrl", new ArrayList<String>());
        }

        bundle.putInt("req_type", type);

        TaskExecutor.runOnUiThread(new QzoneShareRunnable(this, bundle));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 10103 with RESULT_OK goes to the SDK, which reports through listener2;
        // every other result is ignored.
        if (requestCode == 10103)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Tencent.handleResultData(data, listener2);
            }
        }
    }
}
