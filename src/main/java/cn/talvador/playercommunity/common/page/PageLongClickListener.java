package cn.talvador.playercommunity.common.page;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {
    final CommonPage page;

    PageLongClickListener(CommonPage page) {
        this.page = page;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long click counts as consumed only when onRightButtonLongClick returns true.
        return page.onRightButtonLongClick();
    }
}
