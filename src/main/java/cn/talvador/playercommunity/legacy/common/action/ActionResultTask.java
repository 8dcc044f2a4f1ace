/*
 * Delivers a response to its action on the UI thread. The finally block runs onAfter even if
 * onBefore or onResponse throws, and the exception still propagates afterwards.
 */
package cn.talvador.playercommunity.legacy.common.action;

import org.json.JSONObject;

class ActionResultTask implements Runnable {
    final ActionManager manager;
    final Action action;
    final JSONObject params;

    ActionResultTask(ActionManager manager, Action action, JSONObject params) {
        this.manager = manager;
        this.action = action;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            action.onBefore();
            action.onResponse(params);
        } finally {
            action.onAfter();
        }
    }
}
