/*
 * Hands out share tasks per ShareType and keeps one soft-referenced task per type, keyed by the
 * enum ordinal, so repeat calls from the same activity reuse it. getShareTask records the activity
 * in pageActivity, which CommunityShareTask reads later, and puts QQ and WeChat tasks in
 * currentTask. A null activity returns null and reports the call stack to the crash reporter
 * instead of throwing.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;
import android.util.SparseArray;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;

import net.solrilor.android.lib.paginize.PageActivity;

public final class ShareManager
{
    /**
     * Shared with CommunityShareTask, which opens its pages in this activity; it is overwritten by
     * every non-null getShareTask call.
     */
    static PageActivity pageActivity;
    /**
     * Keyed by ShareType.ordinal(); a soft reference can be cleared under memory pressure, after
     * which getShareTask builds a new task.
     */
    private static SparseArray<SoftReference<ShareTask>> cache = new SparseArray<SoftReference<ShareTask>>();

    /**
     * Holds the last QQ or WeChat task handed out; community tasks leave it unchanged.
     */
    public static ShareTask currentTask;

    /**
     * synchronized serialises access to the shared cache and static fields across threads.
     */
    public synchronized static ShareTask getShareTask(PageActivity activity, ShareType shareType)
    {
        ShareTask task = null;
        if (activity != null)
        {
            pageActivity = activity;
            SoftReference<ShareTask> ref = cache.get(shareType.ordinal());
            // A new task is built when none is cached, its reference was cleared, or it belongs to
            // another activity; e.g. the same type asked for from a new activity replaces the
            // cached entry.
            if (ref == null || ref.get() == null || ref.get().getActivity() != activity)
            {
                task = createShareTask(activity, shareType);
            }
            else
            {
                task = ref.get();
            }
            if (task instanceof WechatShareTask || task instanceof QqShareTask)
            {
                currentTask = task;
            }
        }
        else
        {
            Logger.error("pageActivity is null");
            CrashReport.postCatchedException(new RuntimeException(getCallStack()));
        }

        return task;
    }

    /**
     * Maps each ShareType to a concrete task and subtype; an unmapped type reports the call stack
     * and returns null without caching anything.
     */
    private static ShareTask createShareTask(Activity activity, ShareType shareType)
    {
        ShareTask task = null;
        switch (shareType)
        {
            case SHARE_TYPE_QQ_FRIENDS: {
                task = new QqShareTask(activity, QqShareType.QQ_FRIENDS);
                break;
            }
            case SHARE_TYPE_QQ_QZONE: {
                task = new QqShareTask(activity, QqShareType.QZONE);
                break;
            }
            case SHARE_TYPE_WECHAT_FRIENDS: {
                task = new WechatShareTask(activity, WechatShareType.WX_FRIENDS);
                break;
            }
            case SHARE_TYPE_WECHAT_TIMELINE: {
                task = new WechatShareTask(activity, WechatShareType.WX_TIMELINE);
                break;
            }
            case SHARE_TYPE_GAMEASY_FREINDS: {
                task = new CommunityShareTask(activity, CommunityShareType.GAMEASY_FRIENDS);
                break;
            }
            case SHARE_TYPE_GAMEASY_TIMELINE: {
                task = new CommunityShareTask(activity, CommunityShareType.GAMEASY_TIMELINE);
                break;
            }
            default: {
                String s = getCallStack();
                CrashReport.postCatchedException(new RuntimeException("Who calls me? err info: " + s));
                Logger.error(s);
                return null;
            }
        }

        // Replaces any earlier entry for the same ordinal.
        cache.put(shareType.ordinal(), new SoftReference<ShareTask>(task));

        return task;
    }

    /**
     * Builds one line per stack frame of the current thread for crash reports and logs.
     */
    private static String getCallStack()
    {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < trace.length; i++)
        {
            sb.append(trace[i].toString()).append("\n");
        }
        return sb.toString();
    }
}
