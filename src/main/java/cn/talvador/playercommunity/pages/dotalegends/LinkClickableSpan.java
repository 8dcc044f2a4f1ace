/*
 * Makes a piece of text clickable so that a tap opens the page's strategy view, and draws that
 * text in a fixed color with no underline.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

class LinkClickableSpan extends ClickableSpan {
    final DotaExpeditionPage owner;

    LinkClickableSpan(DotaExpeditionPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.openStrategy();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Overrides the default link style; without setUnderlineText(false) the standard underline
        // would come back.
        paint.setColor(this.owner.A().getColor(R.color.color_57));
        paint.setUnderlineText(false);
    }
}
