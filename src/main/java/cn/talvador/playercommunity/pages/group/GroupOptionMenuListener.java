/*
 * Maps option menu item positions to CreateGroupPage picker calls: item 0 calls resumePicker and
 * item 1 calls pausePicker.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;

    class GroupOptionMenuListener implements OnOptionMenuItemClickListener {
        final CreateGroupPage page;

        GroupOptionMenuListener(CreateGroupPage createGroupPage) {
            this.page = createGroupPage;
        }

        public void onOptionMenuItemClicked(int i) {
            // Any other index matches no case and does nothing.
            switch (i) {
                case 0:
                    page.resumePicker();
                    break;
                case 1:
                    page.pausePicker();
                    break;
            }
        }
    }
