/*
 * Base of every share task: execute stores the params and listener, runs checkInstall and then
 * checkPrepare, and calls runShare only if both return code 100. A 101 from checkInstall reaches
 * the listener as error 100 and a 101 from checkPrepare as error 101, each with the text from
 * msg.obj; a null result or any other code becomes error 104. Every listener callback is posted to
 * the UI thread through the notify methods, and the check Messages are recycled once the checks
 * end.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

public abstract class ShareTask
{
    /**
     * The Android Activity the task was built for; ShareManager compares it to decide whether a
     * cached task can be reused.
     */
    protected Activity activity2;
    /**
     * Holds the ShareParams from the latest execute call, not an Activity.
     */
    protected ShareParams activity;
    /**
     * May be null, in which case the notify methods drop every event.
     */
    protected ShareListener listener;

    public ShareTask(Activity activity)
    {
        this.activity2 = activity;
    }

    public final void execute(ShareParams activity, ShareListener listener)
    {
        // The listener is stored before validation so notifyError can reach it even when the
        // params are null.
        this.activity = activity;
        this.listener = listener;

        if (this.activity == null)
        {
            notifyError(104, "");
            return;
        }

        Message msg = null;
        try
        {
            msg = checkInstall();
            if (msg == null)
            {
                Logger.error("Message object is null after run doAppInstallCheck()");
                notifyError(104, "");
                return;
            }

            switch (msg.what)
            {
                case 100:
                    // The install message is recycled here before msg is reassigned, so the
                    // finally block recycles only the prepare message.
                    msg.recycle();
                    msg = checkPrepare();
                    if (msg == null)
                    {
                        Logger.error("Message object is null after run doPrepareCheck()");
                        notifyError(104, "");
                        return;
                    }
                    switch (msg.what)
                    {
                        case 100:
                            break;

                        case 101:
                            notifyError(101, getErrorMessage(msg));
                            return;

                        default:
                            Logger.error("the status code %d is not defined", msg.what);
                            notifyError(104, "");
                            return;
                    }
                    break;

                case 101:
                    notifyError(100, getErrorMessage(msg));
                    return;

                default:
                    Logger.error("the status code %d is not defined", msg.what);
                    notifyError(104, "");
                    return;
            }
        }
        finally
        {
            // Runs on every return path above; on success msg is the prepare message.
            if (msg != null)
            {
                msg.recycle();
            }
        }
        // Reached only when both checks returned 100, after the finally block has run.
        runShare();
    }

    /**
     * Does nothing without a listener; the code and message are captured in the runnable for the
     * UI thread.
     */
    protected void notifyError(final int code, final String message)
    {
        if (this.listener != null)
        {
            TaskExecutor.runOnUiThread(new NotifyErrorRunnable(this, code, message));
        }
    }

    protected void notifyCancel()
    {
        if (this.listener != null)
        {
            TaskExecutor.runOnUiThread(new NotifyCancelRunnable(this));
        }
    }

    protected void notifySuccess()
    {
        if (this.listener != null)
        {
            TaskExecutor.runOnUiThread(new NotifySuccessRunnable(this));
        }
    }

    /**
     * An empty name returns false; an unknown package throws NameNotFoundException, which leaves
     * packageInfo null and so also returns false.
     */
    protected boolean isPackageInstalled(String packageName)
    {
        if (TextUtils.isEmpty(packageName))
        {
            Logger.error("package name is null, pls check");
            return false;
        }

        PackageManager pm = this.activity2.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = pm.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return (packageInfo != null);
    }

    /**
     * Returns the obj text only when it is a non-blank String; otherwise it logs and returns an
     * empty string, e.g. an obj of "  " gives "".
     */
    protected String getErrorMessage(Message msg)
    {
        String message = "";
        Object obj = msg.obj;
        if (obj == null || !(obj instanceof String) || obj.toString().trim().length() == 0)
        {
            Logger.error("can not get error content from Message object, pls check");
        }
        else
        {
            message = obj.toString();
        }
        return message;
    }

    public final Activity getActivity()
    {
        return this.activity2;
    }

    /**
     * Subclasses return a Message whose what is 100 to continue or 101 with the error text in obj.
     */
    abstract protected Message checkInstall();

    abstract protected Message checkPrepare();

    /**
     * Called by execute once both checks pass.
     */
    abstract protected void runShare();

    // this is for qqtencent callback
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
