/*
 * Robolectric tests of when background polling is scheduled, kept or stopped: after boot with no
 * login, after a switch of account under a running poll service, on connectivity changes, and
 * under each reminder setting. They reuse the alarm and poll helpers of BackgroundJobsTest.
 * backgroundPoll sends the app to the home screen, fires the poll alarm and runs the polls, and
 * reminderSettings opens the settings page whose switches decide what that poll does.
 */
package cn.talvador.playercommunity.legacy.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.SnsDao;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;
import cn.talvador.playercommunity.pages.main.inner.MainPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static cn.talvador.playercommunity.legacy.service.BackgroundJobsTest.alarms;
import static cn.talvador.playercommunity.legacy.service.BackgroundJobsTest.pollAlarm;
import static cn.talvador.playercommunity.legacy.service.BackgroundJobsTest.runPolls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** When background polling goes on or stops, and what the system's broadcasts reach. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRulesTest {

    @Test
    public void bootSchedulesPollingWhichThePollStopsWhenNobodyIsLoggedIn() {
        AppDriver app = AppDriver.launch();
        // No one is logged in, so only the boot broadcast can set the alarm.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.until("polling scheduled", () -> !shadowOf(alarms()).getScheduledAlarms().isEmpty(), 10000);
        // The poll that then runs finds no user and must clear the alarm.
        assertTrue(Math.abs(pollAlarm().getTriggerAtMs() - System.currentTimeMillis() - 300000) < 60000);
        assertTrue(runPolls(app) > 0);
        app.until("polling stopped", () -> shadowOf(alarms()).getScheduledAlarms().isEmpty(), 10000);
    }

    @Test
    public void aPollServiceLeftRunningOverALogoutPollsForTheUserLoggedInNow() throws Exception {
        AppDriver.loggedIn("bgSwitch1");
        // The service is created and started under the first user and kept across the next login,
        // so later starts reach the same instance.
        ServiceController<MessagePollService> service = Robolectric.buildService(MessagePollService.class,
                new Intent().putExtra("poller_id", 1).putExtra("refresh", true)).create();
        service.startCommand(0, 1);
        AppDriver app = AppDriver.loggedIn("bgSwitch2");
        int me = app.user("bgSwitch2");
        int friend = app.user("bgSwitch3");
        app.server.store.follow(me, friend, true);
        app.server.store.follow(friend, me, true);
        long status = BackgroundJobsTest.post(friend, new JSONObject().put("text", "换号了"));
        // The alarm fires again while no status is fetched: a poll that finds the friends tab's own
        // poll still running is skipped, as the code throttles it.
        long start = System.nanoTime();
        // Starts are repeated about once a second with rising ids, for at most 15 s, until the
        // friend's status shows up.
        for (int run = 2; System.nanoTime() - start < 15_000_000_000L && SnsDao.getStatus(friend, status) == null; run++) {
            service.startCommand(0, run);
            app.idle(1000);
        }
        assertTrue(SnsDao.getStatus(friend, status) != null);
    }

    @Test
    public void aConnectivityChangeReachesTheImConnectionAndSchedulesPolling() throws Exception {
        AppDriver app = AppDriver.loggedIn("bgNet1");
        int me = app.user("bgNet1");
        Application context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.until("IM on", () -> app.server.im.isOnline(me), 10000);
        // Polling is cancelled first, so the pollAlarm at the end proves that the connectivity
        // change set it again.
        MessagePollService.cancelPolling(context);
        try {
            // With no active network the broadcast must close IM; a connected Wi-Fi network must
            // then reopen it.
            shadowOf(cm).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.until("IM off without a network", () -> !app.server.im.isOnline(me), 10000);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.until("IM on again", () -> app.server.im.isOnline(me), 10000);
        } finally {
            // The native network type is set back to Wi-Fi whatever the outcome, so later tests
            // start from it.
            LibTalvador.setNetworkType(NetworkType.WIFI.ordinal());
        }
        pollAlarm();
    }

    @Test
    public void allDayRemindersKeepPollingInTheBackgroundAndNoRemindersStopIt() throws Exception {
        AppDriver app = AppDriver.loggedIn("bgPeriod1");
        int me = app.user("bgPeriod1");
        // Trigger of the poll alarm set at login, before the settings change.
        long trigger = pollAlarm().getTriggerAtMs();
        reminderSettings(app).click(R.id.layout_personal_bother_set_enable).click(R.id.layout_personal_messaging_all_day);
        backgroundPoll(app, me).until("IM resumed", () -> app.server.im.isOnline(me), 10000).idle(1000);
        // The next trigger is exactly one interval later (trigger + 300000), so polling went on
        // rather than being moved or stopped.
        assertEquals(trigger + 300000, pollAlarm().getTriggerAtMs());

        // Back to the foreground before the settings are opened again.
        app.home(false);
        reminderSettings(app).click(R.id.layout_personal_bother_set_enable).click(R.id.layout_personal_messaging_forbidden);
        backgroundPoll(app, me).until("polling stopped", () -> shadowOf(alarms()).getScheduledAlarms().isEmpty(), 10000);
    }

    @Test
    public void withNotificationsOffABackgroundPollStopsPollingAndLeavesTheImConnectionClosed() throws Exception {
        AppDriver app = AppDriver.loggedIn("bgMute1");
        int me = app.user("bgMute1");
        pollAlarm();
        // Notifications are switched off; the background poll must then clear the alarm and must
        // not reopen IM.
        reminderSettings(app).click(R.id.layout_personal_recvmsg_enable);
        backgroundPoll(app, me).until("polling stopped", () -> shadowOf(alarms()).getScheduledAlarms().isEmpty(), 10000);
        app.idle(1000);
        assertFalse(app.server.im.isOnline(me));
    }

    /** From the main page to the new-message settings. */
    private static AppDriver reminderSettings(AppDriver app) {
        return app.click("我").click(R.id.tv_set_up_info).click(R.id.tv_msg_recv_setting);
    }

    /** Back to the main page (the settings are saved on the way), to the home screen, then the poll alarm goes off. */
    private static AppDriver backgroundPoll(AppDriver app, int me) {
        while (!(app.top() instanceof MainPage)) app.back();
        // Waiting for IM to close makes sure the app is in the background before the alarm fires.
        app.home(true).until("IM off in the background", () -> !app.server.im.isOnline(me), 10000);
        // Firing and then runPolls stand in for the system delivering the alarm and starting the
        // service.
        shadowOf(alarms()).fireAlarm(pollAlarm());
        runPolls(app);
        return app;
    }
}
