/*
 * Runnable that calls the page's loadRecommendFriends when run, so that load can be handed to
 * anything that accepts a Runnable.
 */
package cn.talvador.playercommunity.pages.personal;

class RecommendRefreshRunnable implements Runnable {

    final RecommendFriendPage page;

    RecommendRefreshRunnable(RecommendFriendPage recommendfriendpage) {
        page = recommendfriendpage;
    }

    @Override
    public void run() {
        page.loadRecommendFriends();
    }
}
