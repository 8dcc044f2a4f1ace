/*
 * Runs on the UI thread to open a ReleaseStatusPage in the stored PageActivity, with the JSON
 * share data from CommunityShareTask set as its share link. Unlike the friends runnable, it does
 * not pass on the task's ShareListener.
 */
package cn.talvador.playercommunity.legacy.common.share;

import cn.talvador.playercommunity.pages.sns.ReleaseStatusPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class ShowCommunityTimelineRunnable implements Runnable
{
    final CommunityShareTask task;
    final PageActivity activity;
    final JSONObject json;

    ShowCommunityTimelineRunnable(CommunityShareTask task, PageActivity activity, JSONObject json)
    {
        this.task = task;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run()
    {
        ReleaseStatusPage releaseStatusPage = new ReleaseStatusPage(this.activity);
        releaseStatusPage.setShareLink(this.json).a(null, true);
    }
}
