/*
 * Scrolls ContactListPage's list when the side bar reports the letter under the finger, using the
 * adapter's section lookup on that string's first character.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;

import cn.talvador.playercommunity.legacy.lib.ui.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final ContactListPage owner;

    SideBarLetterListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = owner.adapter.getPositionForSection(s.charAt(0));
        // Positions -1 and -3 leave the list alone, and -2 selects row 0 and hides the floating
        // header. Any other position is offset by ContactListPage.tabIndex before it is selected.
        if (position != -1) {
            if (position == -2) {
                owner.listView.setSelection(0);
                owner.titleLayout.setVisibility(View.GONE);
            } else if (position != -3) {
                owner.listView.setSelection(position + ContactListPage.tabIndex);
            }
        }
    }
}
