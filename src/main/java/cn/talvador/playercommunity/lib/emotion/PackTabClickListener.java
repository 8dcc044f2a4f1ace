/*
 * Click handler for one pack tab that switches the selector to that pack's index.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.view.View;

class PackTabClickListener implements View.OnClickListener {

    final EmotionSelector selector;
    final int packIndex;

    PackTabClickListener(EmotionSelector selector, int packIndex) {
        this.selector = selector;
        this.packIndex = packIndex;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab already shown does nothing, so its pager is not reset to a fresh
        // setAdapter call.
        if (selector.currentPackIndex != packIndex) {
            selector.selectPack(packIndex);
        }
    }
}
