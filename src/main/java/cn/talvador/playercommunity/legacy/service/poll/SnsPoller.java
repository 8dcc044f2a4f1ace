/*
 * Poller registered under id 1 that asks SNSBizManager for updates for the application's current
 * user, on a five-minute interval.
 */
package cn.talvador.playercommunity.legacy.service.poll;

import android.content.Context;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;

public class SnsPoller extends PollerBase
{
	private UserInfo user;
    public SnsPoller(Context context)
    {
        super(context);
    }

    @Override
    public void doPoll(boolean flag)
    {
    	// The application's current user: after a logout another user's login is polled for.
    	user = TalvadorApplication.getInstance().getUserInfo();
    	if(user != null)
    		SNSBizManager.pollUpdates(user.uid, true);
    }

    @Override
    public void onUnavailable()
    {
    }

    /**
     * Same value as the PollerBase default and as the 300000 ms alarm repeat set in PollTask.
     */
    public long getIntervalMillis()
    {
        return 300000L;
    }
}
