/*
 * Runs through TaskExecutor. It loads the stored images for the current chat target, gathers their
 * URLs in stored order, and opens ImageViewerActivity at the tapped image.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.common.db.ChatImageDao;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pojo.ChatImage;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewTask implements Runnable {
    final ImageClickListener owner;
    final ChatMessage message;

    ImagePreviewTask(ImageClickListener owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // 查看大图
        List temp = ChatImageDao.findByTypeAndTarget(owner.owner.owner.chatTarget.msgType, owner.owner.owner.chatTarget.targetId);
        List images = new ArrayList();
        // A null or empty result opens nothing.
        if (temp != null && temp.size() != 0) {
            int startIndex = 0;
            for (int i = 0; i < temp.size(); i++) {
                ChatImage chatImage = (ChatImage) temp.get(i);
                images.add(chatImage.url);
                // The start index is the last image whose msgIndex equals the message's chatType,
                // and it stays 0 when none match. For example, msgIndex values 4, 7, 9 with
                // chatType 7 give index 1.
                if (chatImage.msgIndex == message.chatType) {
                    startIndex = i;
                }
            }
            // The cast holds because images was created as an ArrayList.
            ImageViewerActivity.launch(owner.owner.owner.y(), (ArrayList) images, startIndex);
        }
    }
}
