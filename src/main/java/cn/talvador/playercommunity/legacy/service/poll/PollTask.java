/*
 * Runs one polling round for MessagePollService while holding WakeLockManager. run first waits for
 * a network. It then sets the native background state from the refresh flag, the foreground state
 * and the user's notify setting, which may reschedule the alarm. Finally it polls one poller or
 * all of them. A poller is polled only when idle and either forced or past its interval; otherwise
 * it is told it is unavailable.
 */
package cn.talvador.playercommunity.legacy.service.poll;

import android.content.Context;
import android.os.SystemClock;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.util.Calendar;
import java.util.Random;

class PollTask
    implements Runnable
{

    final MessagePollService service;
    final int pollerId;
    final boolean refresh;

    PollTask(MessagePollService messagepollservice, int i, boolean flag)
    {
        service = messagepollservice;
        pollerId = i;
        refresh = flag;
    }

    private void dispatchPolls()
    {
        // A positive id targets one poller with the caller's refresh flag; any other id runs every
        // poller unforced.
        if(pollerId > 0)
        {
            pollOne(pollerId, refresh);
        } else
        {
            int j;
            for(j = 0; j < service.pollers.size(); j++)
            {
                int k = service.pollers.keyAt(j);
                pollOne(k, false);
            }

        }
    }

    private boolean isDue(PollerBase pollerbase)
    {
        // lastPollTime starts at 0, so a fresh poller is always due. With the last poll at
        // 1,000,000 and an interval of 300,000, it is due again from 1,300,000.
        return System.currentTimeMillis() - pollerbase.getLastPollTime() >= pollerbase.getIntervalMillis();
    }

    private void pollOne(int i, boolean flag)
    {
        PollerBase pollerbase = (PollerBase)service.pollers.get(i);
        if(pollerbase != null)
            if(!pollerbase.isActive() && (flag || isDue(pollerbase)))
            {
                // Stamped before doPoll, so a poll that fails still counts toward the interval.
                pollerbase.setLastPollTime(System.currentTimeMillis());
                pollerbase.doPoll(flag);
            } else
            {
                pollerbase.onUnavailable();
            }
    }

    private void scheduleAlarm()
    {
        long curTime = System.currentTimeMillis();
        int timeOfDay;

        // Only a frozen user gets a new alarm here; a normal user's alarm is cancelled, and any
        // other state leaves the alarm as it is.
        if(!service.user.isFrozen()){
        	if(service.user.isNormal()){
        		MessagePollService.cancelPolling(service);
        	}
        	return;
        }else{
        	Calendar calendar = Calendar.getInstance();
        	// Looks five minutes ahead. At 23:57 that is 00:02, so hour 0 moves the trigger to
        	// 08:mm:ss that same morning. At 07:56 it is 08:01, and nothing is scheduled.
        	calendar.setTimeInMillis(300000L + curTime);
        	int minute = 0;
        	timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        	// Between midnight and 8 am, defer the next poll to a random moment shortly after 8 am
        	if(timeOfDay >= 0 && timeOfDay < 8){
        		Random rand = new Random();
        		calendar.set(Calendar.HOUR_OF_DAY, 8);
        		minute = rand.nextInt(30);
        		calendar.set(Calendar.MINUTE, minute);
        		minute = rand.nextInt(60);
        		calendar.set(Calendar.SECOND, minute);
        		MessagePollService.schedulePolling(service, calendar.getTimeInMillis(), 300000, false);
        	}
        }
    }

    public void run()
    {
        try {
            WakeLockManager.acquire();
            Context ctx = service;
            NetworkType nt = NetworkUtils.getNetworkType(ctx);
            if(nt == NetworkType.UNAVAILABLE)
            {
                int i;
                // Rechecks once a second for up to 8 seconds, counting 8000 down by 1000.
                for(i = 8000; i > 0 && NetworkUtils.getNetworkType(service) == NetworkType.UNAVAILABLE; i -= 1000)
                    SystemClock.sleep(1000L);

                if(NetworkUtils.getNetworkType(service) == NetworkType.UNAVAILABLE)
                {
                    // A pollerId of 0 or -1 finds no entry, so no poller hears of the failure.
                    // Returning here still releases the wake lock in finally.
                    PollerBase poller = (PollerBase)service.pollers.get(pollerId);
                    if(poller != null)
                        poller.onUnavailable();
                    return;
                }
            }
            if(refresh || TalvadorApplication.isInForeground()){
            	LibTalvador.setBackground(false);
            }else if (service.user.isNotifyEnabled()) {
            	Logger.debug(">>>>>>>>>>>>>>> calling [WHNative] resumeFor(%d)", 30000);
				LibTalvador.resumeFor(30000);
				scheduleAlarm();
			} else {
				MessagePollService.cancelPolling(service);
				LibTalvador.setBackground(true);
			}
            
            dispatchPolls();
        } finally {
            WakeLockManager.release();
        }
    }
}
