/*
 * Cancel listener for a loading dialog; it replaces the page's lastRequestTime with the current
 * time, and callbacks holding the old timestamp then ignore their results.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class LoadCancelListener implements LoadingPage.OnCancelListener {
    final TeamEvaluationPage owner;

    LoadCancelListener(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    // A new timestamp makes pending responses stale
    @Override
    public void onCancel() {
        this.owner.lastRequestTime = System.currentTimeMillis();
    }
}
