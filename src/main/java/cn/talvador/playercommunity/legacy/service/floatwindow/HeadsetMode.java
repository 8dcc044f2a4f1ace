/*
 * Keeps a static headset-inserted flag, false at start, and declares a listener interface that
 * receives the headset insert state as a boolean.
 */
package cn.talvador.playercommunity.legacy.service.floatwindow;

public class HeadsetMode {
	private static boolean headsetIn = false;//记录耳机是否插入
	
	public static boolean isHeadsetIn(){
		return headsetIn;
	}
	
	

	public interface HeadsetInListener {
		public abstract void onHeadsetIn(boolean in);
	}
}
