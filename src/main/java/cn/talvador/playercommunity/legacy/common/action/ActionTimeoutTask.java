/*
 * Runs an expired action's onTimeout on the UI thread between onBefore and onAfter. The manager
 * has already removed the action from its table.
 */
package cn.talvador.playercommunity.legacy.common.action;

class ActionTimeoutTask implements Runnable {
    final ActionManager manager;
    final Action action;

    ActionTimeoutTask(ActionManager manager, Action action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void run() {
        action.onBefore();
        action.onTimeout();
        action.onAfter();
    }
}
