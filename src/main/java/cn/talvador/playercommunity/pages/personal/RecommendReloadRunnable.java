/*
 * Runnable that calls the page's loadContactFriends when run, so that load can be handed to
 * anything that accepts a Runnable.
 */
package cn.talvador.playercommunity.pages.personal;

class RecommendReloadRunnable implements Runnable {

    final RecommendFriendPage page;

    RecommendReloadRunnable(RecommendFriendPage recommendfriendpage) {
        page = recommendfriendpage;
    }

    @Override
    public void run() {
        page.loadContactFriends();
    }
}
