/*
 * Keeps the page's bottom input area in step with the soft keyboard. On show it reveals the bottom
 * layout and the ViewGroup from page.s(), sizes that group to the keyboard height and sets
 * page.keyboardShown. On hide it collapses both only while that flag is true. The page's emotion
 * toggle clears the flag, so its panel stays up when the keyboard closes.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout.OnKeyboardStateChangeListener;

class OnKeyboardChangeListener implements OnKeyboardStateChangeListener {
    final SnsOthersStatusDetailPage page;

    OnKeyboardChangeListener(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onKeyboardShown(final int height) {
        final ViewGroup MainPagePanel = page.s();

        // 显示整个底部的布局
        page.bottomLayout.setVisibility(View.VISIBLE);

        // 设置底部面板的可见性
        MainPagePanel.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MainPagePanel.getLayoutParams();
        // Only resize when the height differs, so a repeated show event with the same height does
        // not trigger another layout pass.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            MainPagePanel.requestLayout();
        }
        // 键盘弹出时表情按钮不处于选中状态
        page.emotionButton.setSelected(false);
        page.keyboardShown = true;

        // 不是回复某条评论时, 延迟执行
        if (page.replyTarget == null) {
            page.a(new KeyboardScrollRunnable(this), 180L);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // 仅当面板是随键盘显示时才隐藏
        if (page.keyboardShown) {
            page.s().setVisibility(View.GONE);
            page.bottomLayout.setVisibility(View.GONE);
        }
    }
}
