/*
 * Static, reference-counted holder of a partial CPU wake lock and a Wi-Fi lock, shared by
 * MessagePollService and PollTask. init must run first, since acquire reads the stored
 * PowerManager. acquire takes both locks only while the screen is off and fewer than 10 holds
 * exist, and it arms a 30-second timer that runs ReleaseTask. release drops one hold of each lock,
 * and releaseLocks(true) drains them all. Once neither lock is held, the count resets and the
 * timer is removed.
 */
package cn.talvador.playercommunity.legacy.service.poll;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;

public class WakeLockManager
{
    private static Handler handler;
    private static int refCount;
    private static Runnable releaseTimer;
    private static PowerManager.WakeLock wakeLock;
    private static WifiManager.WifiLock wifiLock;
    private static Runnable releaser = new ReleaseTask();
	private static PowerManager powerManager;

    public WakeLockManager()
    {
    }

    public static void acquire()
    {
    	// Uses the class monitor, which is also the lock of the static synchronized releaseLocks,
    	// so acquire and release never interleave.
    	synchronized (WakeLockManager.class) {
			if(!powerManager.isScreenOn() && refCount<10){
				refCount = 1 + refCount;	
				try {
					if(wakeLock!=null)
						wakeLock.acquire();
					if(wifiLock!=null)
						wifiLock.acquire();
				} catch (UnsupportedOperationException e) {
					// Setting the count to the cap stops later acquire calls from trying again.
					refCount = 10;
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Force-release all locks after 30 seconds in case a holder never releases
				if(releaseTimer == null){
					releaseTimer = releaser;
					handler.postDelayed(releaseTimer, 30000L);
				}
			}
		}
    }

    public static void init(Context context, Handler handler1)
    {
    	// Only a call made while a lock is missing stores the PowerManager, the locks and the
    	// handler; later calls keep them.
    	if(wakeLock==null || wifiLock==null){
			powerManager = (PowerManager)context.getSystemService("power");
	        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
	        wifiLock = ((WifiManager)context.getSystemService("wifi")).createWifiLock(1, context.getPackageName());
	        handler = handler1;
    	}
    }

    public static void release()
    {
        releaseLocks(false);
    }


    public static synchronized void releaseLocks(boolean flag)
    {
        boolean flag1;
        boolean flag2;
        try{
            refCount = refCount - 1;
            flag1 = false;
            flag2 = false;
            if(wakeLock != null){
                if(!flag)
                {
                    if(wakeLock.isHeld())
                        wakeLock.release();
                } else
                {
                    // Platform wake locks are reference counted by default, so each earlier
                    // acquire needs its own release; this loop drains every hold.
                    do
                    {
                        if(!wakeLock.isHeld())
                            break;
                        wakeLock.release();
                    } while(true);
                }
                 flag1 = wakeLock.isHeld();
           }
         if(wifiLock != null){
           if(!flag){
         	  if(wifiLock.isHeld()){
         		  wifiLock.release();
         		  }
               }else
               {
         	   do
         	   {
         		   if(!wifiLock.isHeld())
         			   break;
         		   wifiLock.release();
         	   } while(true);
               }
           flag2 = wifiLock.isHeld();
         }
           if(!flag1 && !flag2){
         	  refCount = 0;
         	  if(releaseTimer != null)  {
         		  handler.removeCallbacks(releaseTimer);
         		  releaseTimer = null;
         	  }
         	 }
           return;
        }catch(Exception e){
        	e.printStackTrace();
           }
    }

}
