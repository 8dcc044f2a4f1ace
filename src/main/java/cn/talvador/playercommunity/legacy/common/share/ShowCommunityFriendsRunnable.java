/*
 * Runs on the UI thread to open a ShareFriendsPage in the stored PageActivity, hand it the task's
 * ShareListener, and call its a method with the JSON share data built by CommunityShareTask and
 * true.
 */
package cn.talvador.playercommunity.legacy.common.share;

import cn.talvador.playercommunity.pages.common.ShareFriendsPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class ShowCommunityFriendsRunnable implements Runnable
{
    final CommunityShareTask task;
    final PageActivity activity;
    final JSONObject json;

    ShowCommunityFriendsRunnable(CommunityShareTask task, PageActivity activity, JSONObject json)
    {
        this.task = task;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run()
    {
        ShareFriendsPage showShareFriendsPage = new ShareFriendsPage(this.activity);
        showShareFriendsPage.setShareListener(this.task.listener);
        showShareFriendsPage.a(this.json, true);
    }
}
