/*
 * Cancel hook for a LoadingPage on CreateGroupPage; it keeps a reference to the page but does
 * nothing when loading is cancelled.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

    class GroupLoadingCancelListener implements LoadingPage.OnCancelListener {
        final CreateGroupPage page;

        GroupLoadingCancelListener(CreateGroupPage createGroupPage) {
            this.page = createGroupPage;
        }

        public void onCancel() {
        }
    }
