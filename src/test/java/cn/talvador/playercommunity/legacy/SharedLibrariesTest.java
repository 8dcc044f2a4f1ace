package cn.talvador.playercommunity.legacy;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PrefUtils;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.lib.clipboard.ClipboardHelper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.task.SerialWorkerThread;
import cn.talvador.playercommunity.legacy.lib.util.EditTextFilter;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.legacy.lib.util.ListUtils;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Events, threads and the small helpers the pages rest on (plain Application: no app start needed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLibrariesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsReachListenersOnTheMainThreadOnceUntilUnregistered() throws Exception {
        final List<Object> got = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(Event event) {
                got.add(event.data);
                threads.add(Thread.currentThread());
            }
        };
        EventBus bus = EventBus.getInstance();
        bus.register(EventType.SESSION_TIMEOUT, listener);
        bus.register(EventType.SESSION_TIMEOUT, listener);
        final CountDownLatch posted = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(EventType.SESSION_TIMEOUT, "a");
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        bus.post(EventType.SESSION_TIMEOUT, "b", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("b", got.get(1));

        bus.unregister(listener);
        bus.post(EventType.SESSION_TIMEOUT, "c");
        ShadowLooper.idleMainLooper();
        assertEquals(2, got.size());
    }

    @Test
    public void delayedWorkCanBeCancelledAndTheSerialWorkerRunsInOrder() throws Exception {
        final StringBuilder order = new StringBuilder();
        Runnable late = new Runnable() {
            @Override
            public void run() {
                order.append("late");
            }
        };
        TaskExecutor.postDelayed(300L, late);
        TaskExecutor.cancel(late);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", order.toString());

        SerialWorkerThread worker = new SerialWorkerThread("test");
        worker.start();
        final CountDownLatch done = new CountDownLatch(1);
        for (final String step : new String[] {"1", "2", "3"}) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    order.append(step);
                    if (order.length() == 3) {
                        done.countDown();
                    }
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        worker.quit();
        assertEquals("123", order.toString());
    }

    @Test
    public void helpers() throws Exception {
        // The stored password hash and the one compared on change are the same MD5.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));
        assertTrue(DensityUtils.isValidAccount("abc1"));
        assertFalse(DensityUtils.isValidAccount("1abc"));
        assertFalse(DensityUtils.isValidAccount("abc"));
        assertTrue(DensityUtils.isBlank(" \u3000 "));
        assertFalse(DensityUtils.isBlank(" a "));
        assertEquals("3.0M", DensityUtils.formatSize(3 * 1024 * 1024));
        assertTrue(DensityUtils.isMainProcess(context));
        assertNotEquals(NetworkType.UNAVAILABLE, NetworkUtils.getNetworkType(context));

        PrefUtils.putBoolean(context, "pref_key_is_share_space", true);
        assertTrue(context.getSharedPreferences("main_config", 0).getBoolean("pref_key_is_share_space", false));

        ClipboardHelper.getInstance(context).copyText("hi");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JSONArray array = new JSONArray("[1,2]");
        assertEquals(2, ListUtils.removeAt(array, 1));
        assertNull(ListUtils.removeAt(array, 5));

        EditText input = new EditText(context);
        EditTextFilter filter = new EditTextFilter(input);
        input.setText("  hi ");
        assertEquals("hi", filter.getText());
    }

    @Test
    public void locationWithoutAFixAnswersEmptyAndNoPlaces() throws Exception {
        final String[] location = {null};
        LocationUtils.requestLocation(context, new LocationUtils.OnLocateFinishedListener() {
            @Override
            public void onLocateFinished(String s) {
                location[0] = s;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("", location[0]);

        final CountDownLatch answered = new CountDownLatch(1);
        final List[] places = {new ArrayList()};
        LocationUtils.requestPoiList(context, new LocationUtils.OnGetPoiListFinishedListener() {
            @Override
            public void onGetPoiListFinished(List pois) {
                places[0] = pois;
                answered.countDown();
            }
        });
        for (int i = 0; i < 50 && answered.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(places[0]);
    }
}
