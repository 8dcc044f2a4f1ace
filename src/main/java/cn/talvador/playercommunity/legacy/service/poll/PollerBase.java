/*
 * State for one poller that PollTask reads to decide whether to poll: an active flag, the last
 * poll time and an interval. doPoll and onUnavailable are left to subclasses.
 */
package cn.talvador.playercommunity.legacy.service.poll;

import android.content.Context;

public abstract class PollerBase
{

    private boolean active;
    private Context context;
    private long lastPollTime;

    public PollerBase(Context context1)
    {
        context = context1;
    }

    public abstract void doPoll(boolean flag);

    public long getIntervalMillis()
    {
        // 0x493e0 is 300000 ms, which is five minutes.
        return 0x493e0L;
    }

    public long getLastPollTime()
    {
        return lastPollTime;
    }

    public boolean isActive()
    {
        return active;
    }

    public abstract void onUnavailable();

    public void setLastPollTime(long l)
    {
        lastPollTime = l;
    }
}
