/*
 * Creates non-daemon threads at a fixed priority, named "worker-pool-N-thread-M". N comes from a
 * counter shared by all factories, and M comes from a counter in each factory. For example, the
 * third thread of the second factory built is named "worker-pool-2-thread-3".
 */
package cn.talvador.playercommunity.lib.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private int priority = Thread.NORM_PRIORITY;

    public NamedThreadFactory(int priority) {
        this.priority = priority;
        SecurityManager s = System.getSecurityManager();
        // New threads join the security manager's thread group when one is installed. Otherwise
        // they join the creating thread's group.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = "worker-pool-" +
                poolNumber.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // Threads inherit daemon status from their creator, so it is cleared to keep these threads
        // from ending when only daemon threads remain.
        if (t.isDaemon())
            t.setDaemon(false);
        t.setPriority(priority);

        return t;
    }
}
