/*
 * Runnable that uploads an outgoing message's file, using the image upload for content type 3 and
 * the raw audio upload otherwise. On success it puts the resulting url into the message's content
 * and asks the handler's message repository to update the message, with ImageDownloadCallback as
 * the follow-up. On failure it marks the message failed through the handler and stops.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.lib.image2.Uploader;

import java.io.File;

/**
 * Uploads the image (content type 3) or voice file of an outgoing message, stores the url as its
 * content, then sends it.
 */
class FileMessageUploadTask implements Runnable {
    /**
     * Kept as fields because ImageDownloadCallback reads the handler, message and file through
     * this task.
     */
    final ChatMessageHandler manager;
    final ChatMessage message;
    final File file;

    FileMessageUploadTask(ChatMessageHandler handler, ChatMessage chatMessage, File f) {
        this.manager = handler;
        this.message = chatMessage;
        this.file = f;
    }

    @Override
    public void run() {
        String url = null;
        int uid = this.manager.userSettings.uid;
        if (this.message.getContentType() == 3) {
            // The image path is built from the uid and the size read from the local file.
            String path = Uploader.buildImagePath(uid, BitmapUtils.getImageSize(this.file.getAbsolutePath()));
            if (Uploader.uploadImageFile(path, this.file)) {
                url = Uploader.imageUrl(path);
            }
        } else {
            String path = Uploader.buildAudioPath(uid);
            if (Uploader.uploadRawFile(path, this.file)) {
                url = Uploader.fileUrl(path);
            }
        }
        // url stays null whenever the upload returns false, so a failed message is never stored
        // with a url or sent.
        if (url == null) {
            this.manager.markFailed(this.message);
            return;
        }
        // Content is replaced before the update, so the stored record and the later send both
        // carry the url.
        this.message.content = url;
        this.manager.messageRepository.updateMessage(this.message, new ImageDownloadCallback(this));
    }
}
