/*
 * Forwards a long press on StatusTabPage's publish button to onPublishLongClick and returns its
 * result, which decides whether the press is consumed.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;

class PublishLongClickListener implements View.OnLongClickListener {
    final StatusTabPage owner;

    PublishLongClickListener(StatusTabPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return owner.onPublishLongClick();
    }
}
