/*
 * Reacts to screen-on, screen-off and network-change events from the shared EventBus by queuing a
 * KeeperTask on TaskExecutor, so the work runs off the event-delivery thread. The constructor does
 * the registration, so a keeper listens as soon as it is built, and each new instance registers
 * again. startPollingIfNeeded is static and is what KeeperTask calls. It schedules
 * MessagePollService only when no running instance of that service is found.
 */
package cn.talvador.playercommunity.legacy.service.uninstall.keepalive;

import android.content.Context;

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

public class ServiceKeeper implements EventListener {
	Context context;

	public ServiceKeeper(Context context) {
		this.context = context;
		EventBus.getInstance().register(EventType.DEVICES_SCREEN_ON, this);
		EventBus.getInstance().register(EventType.DEVICES_SCREEN_OFF, this);
		EventBus.getInstance().register(EventType.NETWORK_STATE_CHANGED, this);
	}

	@Override
	public void onEvent(Event event) {
		// Every registered event type is handled the same way; the event argument is not
		// inspected.
		TaskExecutor.execute(new KeeperTask(this));
	}

	public static void startPollingIfNeeded(Context context) {
		boolean pollServiceExists = DensityUtils.isServiceRunning(context,
				MessagePollService.class.getName());
		Logger.debug(">>>>> startMessagePollServiceIfNeed 1: %b", pollServiceExists);
		if (!pollServiceExists) {
			Logger.debug(">>>>> start polling service....");
			// first poll after 5 minutes, then every 5 minutes
			MessagePollService.schedulePolling(context,
					System.currentTimeMillis() + 300000L,
					300000, true);
		}
	}
}
