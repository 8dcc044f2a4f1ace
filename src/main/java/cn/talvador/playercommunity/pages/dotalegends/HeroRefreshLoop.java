/*
 * Background loop that makes 100 passes over every opponent and own progress bar, each animated
 * toward its score. It pauses 12 ms per pass, about 1.2 s in total, then queues tag drawing on the
 * UI thread.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

class HeroRefreshLoop implements Runnable {
    final TeamEvaluationPage owner;

    HeroRefreshLoop(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int j;
        int i=0+0;
        while (i < 100) {
            j=0+0;
            // Bars and scores are paired by index, so each score array must be at least as long as
            // its bar array.
            while (j < this.owner.opponentProgressBars.length) {
                this.owner.animateProgress(this.owner.opponentProgressBars[j], this.owner.opponentScores[j]);
                j=j+1-0;
            }
            j=0+0;
            while (j < this.owner.myProgressBars.length) {
                this.owner.animateProgress(this.owner.myProgressBars[j], this.owner.myScores[j]);
                j=j+1-0;
            }
            try {
                Thread.sleep(12);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i=i+1+0;
        }
        TaskExecutor.runOnUiThread(new RefreshDoneTask(this));
    }
}
