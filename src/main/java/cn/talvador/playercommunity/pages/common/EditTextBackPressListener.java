/*
 * Back-key handler for CommentBrowserPage's comment box; it acts on the input bar's visibility.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;

import cn.talvador.playercommunity.lib.ui.Consumable;

/**
 * Back in the comment box closes the input bar while it is shown.
 */
class EditTextBackPressListener implements Consumable {
    final CommentBrowserPage page;

    EditTextBackPressListener(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public boolean consume() {
        if (page.bottomLayout.getVisibility() == View.VISIBLE) {
            page.resetInput();
            return true;
        }
        // False lets the back key go on to its normal handling.
        return false;
    }
}
