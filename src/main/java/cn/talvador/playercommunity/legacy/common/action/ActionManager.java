/*
 * Keeps a table of in-flight actions, keyed by sequence number, on its own daemon thread. execute
 * assigns the next sequence, stamps the action and passes its params to the native library.
 * dispatchResponse and failAction remove the entry and post the outcome to the UI thread. The run
 * loop sweeps expired entries once a second and posts timeouts. All table access is synchronized
 * on the manager, so each action gets at most one of result, error or timeout.
 */
package cn.talvador.playercommunity.legacy.common.action;

import android.util.SparseArray;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import org.json.JSONObject;

@Deprecated
public class ActionManager extends Thread {

	private static ActionManager instance;

	private SparseArray pendingActions = new SparseArray<Action>(50);
	/**
	 * Starts at 100 and is pre-incremented, so the first action gets sequence 101. 0 is never
	 * issued, because dispatchResponse treats it as a pushed message.
	 */
	private int seqCounter = 100;
	private boolean running;

	public static ActionManager getInstance() {
		if (instance == null) {
			synchronized (ActionManager.class) {
				if (instance == null) {
					instance = new ActionManager();
				}
			}
		}
		return instance;
	}


	/**
	 * The thread starts from the constructor, so the first getInstance call also launches the
	 * timeout loop.
	 */
	ActionManager() {
		setName("ActionManagerThread");
		start();
	}

	@Override
	public void start() {
		this.running = true;
		// setDaemon must come before super.start, or it throws IllegalThreadStateException. As a
		// daemon, this loop never keeps the process alive.
		this.setDaemon(true);
		this.setPriority(Thread.MIN_PRIORITY);

		super.start();
	}

	@Override
	public void run() {
		while (running) {
			// Timeouts are checked once a second, so a callback can fire up to about a second
			// late.
			// Thread.sleep, not SystemClock.sleep: under Robolectric (the host here) SystemClock.sleep
			// returns at once and moves the shared simulated clock on, so this loop raced the clock.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {
			}
			synchronized (this) {
				// Walks backwards so removeAt does not shift entries not yet visited.
				for (int i = pendingActions.size() - 1; i >= 0; i--) {
					Action action = (Action) pendingActions.valueAt(i);
					if (action != null && action.isExpired()) {
						pendingActions.removeAt(i);
						// Removed before posting, so a late response or error for this seq finds
						// nothing and is dropped.
						TaskExecutor.runOnUiThread(new ActionTimeoutTask(this, action));
					}
				}
			}
		}
	}

	public void dispatchResponse(JSONObject json) {
		int seq = json.optInt("SEQ");
		JSONObject params = json.optJSONObject("DATA");

		// A SEQ of 0, or a missing SEQ that optInt reads as 0, marks an unsolicited push. It is
		// routed by ACTIONID to the chat handler instead of the table.
		if (seq == 0) {
			int actionId = json.optInt("ACTIONID");
			ChatMessageHandler.getInstance().handlePushMessage(actionId, params);
		} else {
			Action action;
			synchronized (this) {
				action = (Action) pendingActions.get(seq);
				pendingActions.remove(seq);
			}
			if (action != null) {
				TaskExecutor.runOnUiThread(new ActionResultTask(this, action, params));
			}
		}
	}

	public void failAction(int seq, int error, String message) {
		// Runs even when no action is pending for seq, so these error codes still log the user
		// out.
		handleErrorCode(error);

		final Action action;
		synchronized (this) {
			action = (Action) pendingActions.get(seq);
			pendingActions.remove(seq);
		}

		if (action != null) {
			TaskExecutor.runOnUiThread(new ActionErrorTask(this, action, error, message));
		}
	}

	public static void handleErrorCode(int error) {
		// Only these two codes trigger logout, and only while a user is logged in. logout(false)
		// skips the server logoff packet.
		if (error == 200028 || error == 102) {
			UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
			if (userInfo != null && userInfo.loggedIn) {
				TalvadorApplication.logout(false);
				EventBus.getInstance().post(EventType.SESSION_TIMEOUT, null);
			}
		}
	}

	public void execute(Action action) {
		synchronized (this) {
			// Stored before the native call, so a response arriving at once already finds the
			// entry. Holding the lock across executeAction keeps the counter and the table in
			// step.
			pendingActions.put(++seqCounter, action);

			action.markSent(seqCounter);
			LibTalvador.executeAction(seqCounter, action.getParams().toString());
		}
	}

}
