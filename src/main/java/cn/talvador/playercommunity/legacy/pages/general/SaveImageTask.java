/*
 * Asks the image cache for the stream at url and hands it to SaveImageCallback, which reads url
 * and page back from this task.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import cn.talvador.playercommunity.common.image.ImageCacheManager;

class SaveImageTask implements Runnable {
    final GalleryPage page;
    final String url;

    SaveImageTask(GalleryPage page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        ImageCacheManager.getImageCache().loadStream(url, new SaveImageCallback(this));
    }
}
