/*
 * Runnable that reloads the user info page by calling loadData(false) when run.
 */
package cn.talvador.playercommunity.pages.personal;

class RefreshRunnable implements Runnable {
    final UserInfoPage page;

    RefreshRunnable(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void run() {
        this.page.loadData(false);
    }
}
