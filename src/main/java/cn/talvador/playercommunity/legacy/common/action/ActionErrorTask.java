/*
 * Delivers a failed action's error on the UI thread, wrapping onError between onBefore and
 * onAfter. Unlike ActionResultTask there is no finally block, so onAfter is skipped if onError
 * throws.
 */
package cn.talvador.playercommunity.legacy.common.action;

class ActionErrorTask implements Runnable {
    final ActionManager manager;
    final Action action;
    /**
     * Holds the error code that failAction passes in; run hands it to onError.
     */
    final int seq;
    final String error;

    ActionErrorTask(ActionManager manager, Action action, int seq, String error) {
        this.manager = manager;
        this.action = action;
        this.seq = seq;
        this.error = error;
    }

    @Override
    public void run() {
        action.onBefore();
        action.onError(seq, error);
        action.onAfter();
    }
}
