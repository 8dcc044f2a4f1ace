/*
 * Keeps the page's input bar and panel container in step with the soft keyboard. When the keyboard
 * appears, both are shown, the container takes the reported keyboard height and keyboardShown is
 * set. When it hides, both are hidden, except after toggleEmotionPanel has cleared keyboardShown
 * so the emotion panel can stay open.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout;

/**
 * 键盘变化监听
 */
class OnKeyboardChangeListener implements KeyboardAwareLayout.OnKeyboardStateChangeListener {
    final CommentBrowserPage page;

    OnKeyboardChangeListener(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onKeyboardShown(int size) {
        ViewGroup bottomBar = page.s();
        page.bottomLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        // A layout is requested only when the reported height differs.
        if (params.height != size) {
            params.height = size;
            bottomBar.requestLayout();
        }
        page.emotionButton.setSelected(false);
        page.keyboardShown = true;
    }

    @Override
    public void onKeyboardHidden() {
        if (page.keyboardShown) {
            page.s().setVisibility(View.GONE);
            page.bottomLayout.setVisibility(View.GONE);
        }

    }
}
