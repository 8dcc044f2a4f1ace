/*
 * Wraps a call to page.refreshList() in a Runnable so it can be run later.
 */
package cn.talvador.playercommunity.pages.group;

class ReloadRunnable implements Runnable {
    final GroupMemberPage page;

    ReloadRunnable(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshList();
    }
}
