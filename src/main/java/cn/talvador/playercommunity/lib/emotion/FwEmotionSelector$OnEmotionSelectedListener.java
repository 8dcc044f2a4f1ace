/*
 * Callback that receives the pack id and item id of a chosen emotion.
 */
package cn.talvador.playercommunity.lib.emotion;

public interface FwEmotionSelector$OnEmotionSelectedListener {
	void onEmotionSelected(int packId, String id);
}
