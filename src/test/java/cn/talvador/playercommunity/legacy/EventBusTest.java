/*
 * Checks the event bus end to end: a listener registered twice gets an event posted from a
 * TaskExecutor thread, and the test drives the main looper by hand to see when and on which thread
 * the listener runs. The two lists record each delivery's data and thread, so counts and thread
 * identity can be checked after each idle. The steps must stay in this order, because each count
 * includes the deliveries of the steps before it.
 */
package cn.talvador.playercommunity.legacy;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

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

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Event delivery and unregistering (plain Application: no app start needed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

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
        // Registering the same listener a second time must still give one delivery per post, as
        // the size check after the first idle shows.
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
        // The post on the executor thread has returned before the looper is idled, so the delivery
        // is already queued on the main looper.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        // The listener ran on the main looper's thread, not on the executor thread that posted.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        // The third argument holds the event back: an idle that does not move the clock delivers
        // nothing, and moving the main looper 2 seconds on delivers "b" as the second entry.
        bus.post(EventType.SESSION_TIMEOUT, "b", 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("b", got.get(1));

        // After unregistering, "c" reaches no listener, so the count stays at 2.
        bus.unregister(listener);
        bus.post(EventType.SESSION_TIMEOUT, "c");
        ShadowLooper.idleMainLooper();
        assertEquals(2, got.size());
    }
}
