/*
 * Base class for a request sent through ActionManager. Subclasses supply onResponse. The manager
 * calls markSent when it dispatches the action, then polls isExpired. The manager posts the
 * outcome to the UI thread, where onBefore runs, then one of onResponse, onError or onTimeout,
 * then onAfter.
 */
package cn.talvador.playercommunity.legacy.common.action;

import cn.talvador.playercommunity.legacy.utils.NetworkChecker;

import org.json.JSONObject;

public abstract class Action {

	protected JSONObject params;
	private int timeout;
	private int actionId;
	private long timestamp;
	private int seq;

	@Deprecated
	public Action(int actionId, JSONObject params, int timeout) {
		this.actionId = actionId;
		this.params = params;
		this.timeout = timeout;
	}

	/**
	 * A timeout of 0 or less never expires. For example, with timeout 5000 the action expires once
	 * more than 5000 ms have passed since markSent.
	 */
	public boolean isExpired() {
		if (timeout > 0) {
			long elapsed = System.currentTimeMillis() - timestamp;
			if (elapsed > timeout) {
				return true;
			}
		}
		return false;
	}

	public void markSent(int sequence) {
		this.seq = sequence;
		this.timestamp = System.currentTimeMillis();
	}

	public void onBefore() {
	}

	public void onAfter() {
	}

	public void onTimeout() {
		NetworkChecker.recordFailure();
	}

	public void onError(int error, String message) {
		// Only error codes 1 through 6 count as network failures. Other codes leave NetworkChecker
		// untouched.
		if (error >= 1 && error <= 6) {
			NetworkChecker.recordFailure();
		}
	}

	public abstract void onResponse(JSONObject params);

	public JSONObject getParams() {
		return params;
	}

}
