/*
 * Posted runnable that selects the first pack once the selector processes its queued work.
 */
package cn.talvador.playercommunity.lib.emotion;

class SelectFirstPackTask implements Runnable {

    final EmotionSelector selector;

    SelectFirstPackTask(EmotionSelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        selector.selectPack(0);
    }
}
