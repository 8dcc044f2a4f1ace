/*
 * Shares the current ShareParams inside the app's own community, either to friends or to a
 * timeline. Both checks return code 100, so once execute has non-null params it always reaches
 * doShare on the executor thread. Each branch reads the shared ShareManager.pageActivity, packs
 * title, excerpt, image URL and content URL into a JSONObject with empty-string defaults, and
 * posts a runnable to the UI thread that opens the matching page.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.app.Activity;
import android.os.Message;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CommunityShareTask extends AsyncShareTask
{
    private CommunityShareType shareType;

    public CommunityShareTask(Activity activity, CommunityShareType shareType)
    {
        super(activity);
        this.shareType = shareType;
    }

    @Override
    protected void doShare()
    {
        // Any type other than GAMEASY_FRIENDS, including GAMEASY_TIMELINE, takes the timeline
        // branch.
        if (shareType == CommunityShareType.GAMEASY_FRIENDS)
        {
            shareToCommunityFriends();
        }
        else
        {
            shareToCommunityTimeline();
        }
    }

    @Override
    protected Message checkInstall()
    {
        // No external app is needed here, so code 100 lets execute move straight on to
        // checkPrepare.
        Message msg = Message.obtain();
        msg.what = 100;
        return msg;
    }

    @Override
    protected Message checkPrepare()
    {
        // No content limits apply here either, so execute goes on to runShare.
        Message msg = Message.obtain();
        msg.what = 100;
        return msg;
    }

    private void shareToCommunityFriends()
    {
        // pageActivity is the activity last passed to ShareManager.getShareTask; when it is null
        // the listener gets error 102 and no page opens.
        PageActivity ctx = ShareManager.pageActivity;
        if (ctx == null)
        {
            notifyError(102, "\u5206\u4eab\u7ed9\u793a\u4f8b\u597d\u53cb\u51fa\u9519\u5566~");
            return;
        }

        JSONObject json = new JSONObject();
        try
        {
            // OrDefault getters turn missing params into empty strings, so every key is present in
            // the JSON.
            json.put("title", this.activity.getTitleOrDefault(""));
            json.put("excerpt", this.activity.getSummaryOrDefault(""));
            json.put("img_url", this.activity.getImageUrlOrDefault(""));
            json.put("content_url", this.activity.getTargetUrlOrDefault(""));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Page creation moves to the UI thread because doShare runs on the executor thread.
        TaskExecutor.runOnUiThread(new ShowCommunityFriendsRunnable(this, ctx, json));
    }

    private void shareToCommunityTimeline()
    {
        PageActivity ctx = ShareManager.pageActivity;
        if (ctx == null)
        {
            notifyError(102, "\u5206\u4eab\u7ed9\u793a\u4f8b\u52a8\u6001\u51fa\u9519\u5566~");
            return;
        }

        JSONObject json = new JSONObject();
        try
        {
            json.put("title", this.activity.getTitleOrDefault(""));
            json.put("img_url", this.activity.getImageUrlOrDefault(""));
            json.put("content_url", this.activity.getTargetUrlOrDefault(""));
            json.put("excerpt", this.activity.getSummaryOrDefault(""));
        }
        catch (JSONException e)
        {
        }

        TaskExecutor.runOnUiThread(new ShowCommunityTimelineRunnable(this, ctx, json));
    }
}
