/*
 * Stores the page and uid it was built with; a click passes that uid to page.openUserProfile, and
 * the drawn colour comes from the page's color_57 resource.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

/**
 * A user name in the likes or comments; a click opens that user's page.
 */
class FavorUserClickSpan extends ClickableSpan {
    final CommentBrowserPage page;
    final int uid;

    FavorUserClickSpan(CommentBrowserPage page, int uid) {
        this.page = page;
        this.uid = uid;
    }

    @Override
    public void onClick(View widget) {
        page.openUserProfile(uid);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link look: the colour is the page's color_57 and the
        // underline is turned off.
        ds.setColor(page.A().getColor(R.color.color_57));
        ds.setUnderlineText(false);
    }
}
