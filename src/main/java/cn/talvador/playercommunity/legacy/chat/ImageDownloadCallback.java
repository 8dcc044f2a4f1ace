/*
 * Follow-up action that FileMessageUploadTask hands to the repository; it reaches the message,
 * file and handler through that task.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceDownloader;

/**
 * Runs once the uploaded url is stored: keeps the local file as the url's cached copy, so it is
 * not downloaded again, then sends the message.
 */
class ImageDownloadCallback implements SimpleAction {
    final FileMessageUploadTask owner;

    ImageDownloadCallback(FileMessageUploadTask task) {
        this.owner = task;
    }

    @Override
    public void execute() {
        // Content now holds the uploaded url, which keys the image cache entry or the voice cache
        // lookup.
        if (this.owner.message.getContentType() == 3) {
            ImageCacheManager.getImageCache().putStream(this.owner.message.content, new FileContentWriter(this));
        } else {
            VoiceDownloader.getCachedFile(this.owner.manager.app, this.owner.file, this.owner.message.content);
        }
        // Caching runs first; the message is sent on both paths.
        this.owner.manager.sendJson(this.owner.message);
    }
}
