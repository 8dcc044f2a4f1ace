/*
 * Reacts to any broadcast it gets, without checking the intent's action, by scheduling
 * unread-message polling through the message poll service.
 */
package cn.talvador.playercommunity.legacy.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;

public class DeviceBootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(">>>>> device boot finished, start polling for unread messages...");
        // The first poll is set 300000 ms (five minutes) from now, and the same 300000 is passed
        // as the next argument.
        MessagePollService.schedulePolling(context, System.currentTimeMillis() + 300000L,
                300000, true);
    }
}
