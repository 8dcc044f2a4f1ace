/*
 * Background service that runs a polling round whenever an alarm or a direct start fires it.
 * schedulePolling sets a repeating alarm that restarts the service with a fixed action and request
 * code. cancelPolling rebuilds the same PendingIntent to remove that alarm. Each onStartCommand
 * reloads the user; for a logged-in user it hands the poller id and refresh flag to a PollTask,
 * which reads the pollers and user fields directly, and otherwise it cancels the alarm.
 */
package cn.talvador.playercommunity.legacy.service.poll;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

public class MessagePollService extends Service
{
    private TalvadorApplication application;
    /**
     * Pollers keyed by id; PollTask polls one entry by its key or walks all of them.
     */
    SparseArray pollers;
    UserInfo user;

    public MessagePollService()
    {
        pollers = new SparseArray();
    }

    public static void cancelPolling(Context context)
    {
        AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
        Intent intent = new Intent(context, MessagePollService.class);
        intent.setAction("cn.talvador.playercommunity.polling.ACTION_ONLINE");
        // This cancels only an alarm whose intent matches the one from schedulePolling: same
        // component, same action and request code 1001.
        alarmmanager.cancel(PendingIntent.getService(context, 1001, intent, 0x10000000));
    }

    private void initPollers()
    {
        pollers.put(1, new SnsPoller(this));
    }

    /**
     * l is the first trigger time in wall-clock milliseconds and i is the repeat interval in
     * milliseconds; flag also starts the service at once. Any failure is printed and swallowed, so
     * no alarm is set.
     */
    public static void schedulePolling(Context context, long l, int i, boolean flag)
    {
        try {
        	if(flag)
        	{
        		Logger.debug("start online polling start immediately...");
        		context.startService(new Intent(context, MessagePollService.class));
        	}
        	
        	AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
        	Intent intent = new Intent(context, MessagePollService.class);
        	
        	intent.setAction("cn.talvador.playercommunity.polling.ACTION_ONLINE");
        	alarmmanager.setRepeating(0, l, i, PendingIntent.getService(context, 1001, intent, 0x8000000));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        if(Build.VERSION.SDK_INT <= 17)
            startForeground(0, new Notification());
        // Must run before any WakeLockManager.acquire, because acquire uses the PowerManager that
        // init stores.
        WakeLockManager.init(this, new Handler());
        application = TalvadorApplication.getInstance();
        initPollers();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int i, int j)
    {
        try {
            int k;
            boolean flag = false;
            WakeLockManager.acquire();
            user = application.getUserInfo();
            if(user == null)
                user = AppHelper.loadUserInfo(this);
            if(user != null && user.loggedIn){
            	TalvadorApplication.getInstance().login(user);
            	k = 0;
                // With no intent k stays 0, and with no poller_id extra it becomes -1; PollTask
                // treats either value as a request to poll every poller.
                if(intent != null)
                {
                	k = intent.getIntExtra("poller_id", -1);
                	flag = intent.getBooleanExtra("refresh", false);
                }
                pollAsync(k, flag);
            }else{
            	cancelPolling(this);
            }
        } finally {
            WakeLockManager.release();
        }
        return 2;
    }

    private void pollAsync(int i, boolean flag)
    {
        TaskExecutor.execute(new PollTask(this, i, flag));
    }

}
