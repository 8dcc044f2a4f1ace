/*
 * Runs on the UI thread once the refresh loop ends and draws the page's tags.
 */
package cn.talvador.playercommunity.pages.dotalegends;

class RefreshDoneTask implements Runnable {
    final HeroRefreshLoop loop;

    RefreshDoneTask(final HeroRefreshLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        this.loop.owner.drawTags();
    }
}
