/*
 * Lets the back key close the comment input panel first. While bottomLayout is visible it hides
 * the panel and returns true, consuming the press; otherwise it returns false and passes the press
 * on.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.lib.ui.Consumable;

class InputBackHandler implements Consumable {
    final SnsOthersStatusDetailPage page;

    InputBackHandler(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public boolean consume() {
        if (page.bottomLayout.getVisibility() == View.VISIBLE) {
            page.hideInputPanel();
            return true;
        }
        return false;
    }
}
