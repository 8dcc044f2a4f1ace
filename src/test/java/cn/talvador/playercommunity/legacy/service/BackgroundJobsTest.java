/*
 * Robolectric tests that start the app through AppDriver against BackendServer and check its
 * background work: the poll alarm set at login, a night poll that fetches a friend's status and
 * reschedules for the morning, the daemon binding with its uninstall file, and foreground tracking
 * across activities. Robolectric only records alarms and service starts, so a test fires the alarm
 * itself and then calls runPolls to create and start the poll service. The default time zone is
 * JVM-wide state, so it is restored in a finally block. The static helpers are also used by
 * BackgroundRulesTest.
 */
package cn.talvador.playercommunity.legacy.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.SnsDao;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.activities.MainActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.service.daemon.BackgroundService;
import cn.talvador.playercommunity.legacy.service.daemon.DaemonConnection;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;
import cn.talvador.playercommunity.pages.login.LoginOrRegisterPage;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background jobs, each from the app's start, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Covers the whole life of polling: scheduled at login, run at night while the app is in the
     * background, moved to morning, and cancelled at logout.
     */
    @Test
    public void pollingIsScheduledAtLoginFetchesAFriendsStatusAtNightInTheBackgroundAndStopsAtLogout() throws Exception {
        // the app's own default: background reminders in the daytime only
        BackendServer.get().store.addUser(new JSONObject().put("nickname", "bgPoll1").put("yy_id", "bgPoll1")
                .put("pwd", HashUtil.hash("secret1")).put("setting_recvmsg_notify", 0x17));
        AppDriver app = AppDriver.loggedIn("bgPoll1");
        int me = app.user("bgPoll1");
        int friend = app.user("bgPoll2");
        // The follow is set in both directions, so each user follows the other in the store.
        app.server.store.follow(me, friend, true);
        app.server.store.follow(friend, me, true);
        ShadowAlarmManager.ScheduledAlarm alarm = pollAlarm();
        // Interval and first trigger are both five minutes (300000 ms); the trigger is checked to
        // within one minute of now plus five minutes.
        assertEquals(300000, alarm.getIntervalMs());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 300000) < 60000);

        long status = post(friend, new JSONObject().put("text", "今晚开黑"));
        TimeZone zone = TimeZone.getDefault();
        // Now becomes 3 a.m. in the default zone, so the poll runs at night; the finally block
        // restores the zone even if a wait fails, since it would otherwise leak into later tests.
        TimeZone.setDefault(night());
        try {
            // The IM connection must be closed first, so that the alarm is handled as a background
            // poll.
            app.home(true).until("IM closed in the background", () -> !app.server.im.isOnline(me), 10000);
            // Firing only sends the alarm's intent; runPolls on the next line is what runs the
            // service.
            shadowOf(alarms()).fireAlarm(alarm);
            runPolls(app);
            app.until("friend's status fetched", () -> SnsDao.getStatus(friend, status) != null, 10000);
            app.until("IM resumed", () -> app.server.im.isOnline(me), 10000);
            Calendar next = Calendar.getInstance();
            // The next trigger is read in the night zone: hour 8 with minute under 30 shows
            // polling moved to the morning.
            next.setTimeInMillis(pollAlarm().getTriggerAtMs());
            assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
            assertTrue(next.get(Calendar.MINUTE) < 30);
        } finally {
            TimeZone.setDefault(zone);
        }

        // Logout through the settings page; once the login-or-register page shows, no alarm may be
        // left.
        app.home(false).click("我").click(R.id.tv_set_up_info).click(R.id.btn_logout).click("退出");
        app.untilPage(LoginOrRegisterPage.class);
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void keepAliveStartsTheDaemonWritesTheUninstallFileAndSchedulesPollingWhenTheScreenGoesOff() throws Exception {
        AppDriver app = AppDriver.loggedIn("bgKeep1");
        Application context = RuntimeEnvironment.getApplication();
        // The daemon connection is already bound right after login, before anything else happens.
        assertTrue(shadowOf(context).getBoundServiceConnections().contains(DaemonConnection.getInstance(context)));
        File stat = new File(context.getApplicationInfo().dataDir, "stat_uninstall.dat");
        app.until("uninstall file", stat::exists, 10000);
        byte[] data = Files.readAllBytes(stat.toPath());
        // decrypt works on the array in place: the same bytes are then gunzipped into one text
        // line holding the user id.
        LibTalvador.decrypt(data);
        String line = new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(line, line.startsWith("uninstallself`" + app.user("bgKeep1") + "`") && line.endsWith("=1\n"));

        // Polling is cancelled and the queue of started services drained, so that only the starts
        // caused by the screen-off broadcast are collected below.
        MessagePollService.cancelPolling(context);
        while (shadowOf(context).getNextStartedService() != null) ;
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.until("polling scheduled", () -> !shadowOf(alarms()).getScheduledAlarms().isEmpty(), 10000);
        // The new alarm must target the poll service with the online action.
        pollAlarm();
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(context).getNextStartedService()) != null) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(BackgroundService.class.getName()) && started.contains(MessagePollService.class.getName()));
    }

    @Test
    public void theAppIsInTheForegroundWhileAnyOfItsActivitiesIsShown() throws Exception {
        // The friend is made through a plain launch before anyone logs in, so the friend's photo
        // status exists before the feed loads.
        int friend = AppDriver.launch().user("bgFront2");
        long photo = post(friend, new JSONObject().put("text", "截图").put("photo_urls", "http://127.0.0.1:" + BackendServer.HTTP_PORT + "/img/none.jpg"));
        AppDriver app = AppDriver.loggedIn("bgFront1");
        int me = app.user("bgFront1");
        app.until("IM on", () -> app.server.im.isOnline(me), 10000);
        assertTrue(TalvadorApplication.isInForeground());

        try {
            // The feed may take a while to show the single-photo view, hence the longer 20-second
            // wait.
            app.click("动态").until("photo", () -> app.view(R.id.iv_one_pic) != null, 20000).click(R.id.iv_one_pic);
            // The idle gives a move to the background time to show before the check: another of
            // the app's activities must keep it in the foreground with IM online.
            app.until("image viewer", () -> app.activity() instanceof ImageViewerActivity, 10000).idle(1000);
            assertTrue(TalvadorApplication.isInForeground() && app.server.im.isOnline(me));
        } finally {
            app.server.store.removeStatus(photo); // the other tests' hot feed stays as they expect it
        }
        app.back().until("main activity", () -> app.activity() instanceof MainActivity, 10000);

        // home(true) puts the app in the background and IM must go off; home(false) brings it back
        // and IM must reconnect.
        app.home(true).until("IM off", () -> !app.server.im.isOnline(me), 10000);
        assertFalse(TalvadorApplication.isInForeground());
        app.home(false).until("IM on again", () -> app.server.im.isOnline(me), 10000);
        assertTrue(TalvadorApplication.isInForeground());

        // A poll that fires while the app is in the foreground must run and must leave the IM
        // connection up.
        shadowOf(alarms()).fireAlarm(pollAlarm());
        assertTrue(runPolls(app) > 0);
        app.idle(2000);
        assertTrue(app.server.im.isOnline(me));
    }

    static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** The one alarm set for the poll service (fails when there is none). */
    static ShadowAlarmManager.ScheduledAlarm pollAlarm() {
        // The earliest alarm is peeked, not removed, so tests can fire it afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MessagePollService.class.getName(), intent.getComponent().getClassName());
        assertEquals("cn.talvador.playercommunity.polling.ACTION_ONLINE", intent.getAction());
        return alarm;
    }

    /** Plays Android's part: runs the poll service for each start the app asked for; other starts are dropped. */
    static int runPolls(AppDriver app) {
        // Every queued start is drained; each poll start gets a new service instance with start
        // ids 1, 2, …, e.g. a queue of BackgroundService, poll, poll gives 2. The idle lets work
        // they post run before the count is returned.
        Application context = RuntimeEnvironment.getApplication();
        int runs = 0;
        Intent next;
        while ((next = shadowOf(context).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(MessagePollService.class.getName())) {
                Robolectric.buildService(MessagePollService.class, next).create().startCommand(0, ++runs);
            }
        }
        app.idle(300);
        return runs;
    }

    /** A time zone where it is now three in the morning. */
    static TimeZone night() {
        // E.g. at 10:00 UTC now is 36,000,000 ms; 10,800,000 − 36,000,000 = −25,200,000, and the
        // double modulo makes it 61,200,000 (+17 h), so local time is 3:00. The result always lies
        // in [0, day) and fits an int.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis() % day;
        return new SimpleTimeZone((int) (((3 * 3600 * 1000L - now) % day + day) % day), "night");
    }

    /** The friend's own client posts a status to the stand-in; returns its id. */
    static long post(int uid, JSONObject status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.HTTP_PORT + "/whmp/status.post").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The uid is put into the caller's own JSONObject before it is sent.
            out.write(status.put("uid", uid).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The response body is parsed as JSON and its status_id returned.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getLong("status_id");
    }
}
