/*
 * Moves the contact list when a letter on the side index bar is touched, using the first character
 * of the touched entry as the section for ContactAdapter.getPositionForSection.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.View;

import cn.talvador.playercommunity.legacy.lib.ui.SideBar;

class IndexBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ContactSelectListPage page;

    IndexBarListener(ContactSelectListPage page) {
        this.page = page;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = page.adapter.getPositionForSection(s.charAt(0));
        // A result of -1 means no contact has that letter, and the list stays where it is.
        if (position != -1) {
            if (position == -2) { // 搜索
            	page.listView.setSelection(0);
            	page.titleLayout.setVisibility(View.GONE);
            } else {
            	// Adapter positions leave out the search header, so with one header a letter first
            	// found at item 2 selects list row 3.
            	page.listView.setSelection(position + ContactSelectListPage.headerCount);
            }

        }
    }
}
