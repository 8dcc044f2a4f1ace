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
    	// The first non-null user is cached, so later changes to the application's user are not
    	// seen here.
    	if(user == null)
    		user = TalvadorApplication.getInstance().getUserInfo();
    	if(user != null)
    		SNSBizManager.pollUpdates(user.uid, true);
    }

    @Override
    public void onUnavailable()
    {
    }

    public long getIntervalMillis()
    {
        // Same five-minute value as the base default.
        return 300000L;
    }
}
