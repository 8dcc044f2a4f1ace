/*
 * A link span holding a single int, which it passes to openUserPage when tapped; the comment spans
 * call the same method with user ids. It is drawn in color_57 without an underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

class UserNameClickSpan extends ClickableSpan {
    final SnsOthersStatusDetailPage page;
    final int index;

    UserNameClickSpan(SnsOthersStatusDetailPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        page.openUserPage(index);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(page.y().getResources().getColor(R.color.color_57));
        ds.setUnderlineText(false);
    }
}
