/*
 * Starts the member list's refresh and turns its load-more off for the duration, packaged as a
 * Runnable.
 */
package cn.talvador.playercommunity.pages.group;

class RefreshRunnable implements Runnable {
    final GroupMemberPage page;

    RefreshRunnable(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.memberList.startRefresh(true);
        page.memberList.setLoadMoreEnabled(false);
    }
}
