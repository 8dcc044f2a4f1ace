/*
 * Background loop that drives the resend countdown for VerifyCodePage. It holds the page's lock
 * for the whole run.
 */
package cn.talvador.playercommunity.pages.login;

import android.os.SystemClock;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

class CountdownTask implements Runnable {
    final VerifyCodePage page;

    CountdownTask(VerifyCodePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        synchronized (page) {
            Runnable runnable = new CountdownTextUpdater(this);
            // The pre-decrement means a start of 60 shows 59 down to 0, one tick per second. The
            // loop also ends early when sending turns false or x() returns false.
            while (--page.countdownSeconds >= 0 && page.sending && page.x()) {
                TaskExecutor.runOnUiThread(runnable);
                SystemClock.sleep(1000L);
            }

            // The resend button is restored only if x() is still true after the loop.
            if (page.x()) {
                TaskExecutor.runOnUiThread(new ResendEnableTask(this));
            }
        }
    }
}
