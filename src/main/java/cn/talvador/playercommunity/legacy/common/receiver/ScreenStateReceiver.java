/*
 * Turns the system's screen-on and screen-off broadcasts into app events on the shared EventBus,
 * with no payload.
 */
package cn.talvador.playercommunity.legacy.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

/**
 * Posts the screen turning on and off. Android sends these only to receivers registered at run
 * time, so the application registers this one.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than ACTION_SCREEN_ON is reported as screen off, so this receiver
        // should be registered for these two actions only.
        EventBus.getInstance().post(Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                ? EventType.DEVICES_SCREEN_ON : EventType.DEVICES_SCREEN_OFF, null);
    }
}
