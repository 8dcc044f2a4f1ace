/*
 * Background task that loads the two built-in asset packs into EmotionManager, in order.
 */
package cn.talvador.playercommunity.lib.emotion;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

class EmotionPackLoader implements Runnable {

    final EmotionManager manager;

    EmotionPackLoader(EmotionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // loadPack catches its own errors, so a bad first config does not stop the second from
        // loading.
        manager.loadPack(EmotionSource.ASSETS, "emotion/0/config.ini");
        manager.loadPack(EmotionSource.ASSETS, "emotion/1/config.ini");

        Logger.info("emotion packs initialized.");
    }
}
