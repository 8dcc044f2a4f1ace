/*
 * Hides the owner's album list; bindView attaches it to the root view, so clicks reaching that
 * view close the list.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final LocalImageAlbumList owner;

    HideOnClickListener(LocalImageAlbumList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hide();
    }
}
