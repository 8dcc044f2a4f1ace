/*
 * Runnable that reloads the role page with no loading overlay and no refresh delay.
 */
package cn.talvador.playercommunity.pages.gamelobby;

class RetryRoleLoad implements Runnable {

    final RoleInfoPage page;

    RetryRoleLoad(RoleInfoPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        RoleInfoPage.callLoadRoleInfo(page, false, false);
    }

}
