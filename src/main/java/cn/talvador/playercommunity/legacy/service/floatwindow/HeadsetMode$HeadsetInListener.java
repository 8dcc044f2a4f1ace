package cn.talvador.playercommunity.legacy.service.floatwindow;

public interface HeadsetMode$HeadsetInListener {
	/**
	 * Called with the new headset state; in is true when plugged in.
	 */
	public abstract void onHeadsetIn(boolean in);
}
