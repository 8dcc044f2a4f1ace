/*
 * Singleton that ties voice bubbles in a conversation list to the shared playback helper. It
 * registers itself as a helper listener, keeps the one play button in use by soft reference, and
 * on a tap either starts a download or plays the file. After a completion with a non-negative
 * index it posts a UI-thread runnable. The findNextVoice and playNextVoice methods search the
 * bound adapter for the next received voice message, download it if its cache file is missing,
 * play it, mark it read and notify the listener of its visible row. Those steps need bindList
 * first; after unbindList they return without doing anything.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.ListView;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.im.ConversationAdapter;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.MessageType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.service.floatwindow.HeadsetMode;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class VoicePlayControl implements VoicePlayHelper.VoicePlayListener {
    private static VoicePlayControl instance;
    /**
     * Maps a list position to a soft reference of that row's PlayControlListener; registering
     * again for the same position replaces the entry.
     */
    private SparseArray positionListeners = new SparseArray<>();
    /**
     * Soft reference to the button last used; get() may return null once the button is collected,
     * so every read checks for that.
     */
    private SoftReference currentPlayButton;
    private ConversationAdapter chatListAdapter;
    private ListView listView;

    public static VoicePlayControl getInstance() {
        if(instance == null) {
            instance = new VoicePlayControl();
        }
        return instance;
    }

    private VoicePlayControl() {
        VoicePlayHelper.getInstance().addListener(this);
    }

    public void rememberPlayButton(PlayButton button) {
        if(currentPlayButton != null) {
            currentPlayButton.clear();
        }
        currentPlayButton = new SoftReference<>(button);
    }

    public void bindList(ListView listView, ConversationAdapter adapter) {
        this.listView = listView;
        this.chatListAdapter = adapter;
    }

    public void unbindList() {
        chatListAdapter = null;
        listView = null;
    }

    public void registerPlayListener(int position, PlayControlListener listener) {
        SoftReference reference = (SoftReference) positionListeners.get(position);
        if(reference != null && reference.get() != null) {
            reference.clear();
        }
        positionListeners.put(position, new SoftReference<PlayControlListener>(listener));
    }

    public void stopAll() {
        VoicePlayHelper.getInstance().stop();
        resetCurrentButton();
    }

    /**
     * Builds the row tag and copies asStream into its highlighted flag. While the tag's downloaded
     * flag is set, or an unfinished download task exists, it only shows a toast.
     */
    public void playVoice(PlayButton v, boolean asStream, int conversationPosition, VoiceDownloader.ProgressListener listener) {
        VoiceItemTag itemTag = VoiceItemViews.buildItemTag(v, conversationPosition);
        itemTag.highlighted = asStream;
        Context context = v.getContext();
        
        if (itemTag.downloaded) {  // 正在上传中,给出提示
            ToastUtil.show("语音正在上传中...");
            return;
        }
        
        String dest = itemTag.localPath;
        String url = itemTag.url;
        
        if (itemTag.downloadTask != null && !itemTag.downloadTask.isCancelled()
                && itemTag.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            ToastUtil.show("正在下载中...");
            return;
        }
                
        // startDownload returns true only when it launched a task, and then this tap plays
        // nothing; playback happens here only when no download was needed.
        if (!startDownload(itemTag, url, dest, listener)) {
            playDownloadedMessage(v, itemTag);
        }
        
    }

    public boolean requestVoiceDownload(PlayButton v, int conversationPosition, VoiceDownloader.ProgressListener listener) {
        VoiceItemTag itemTag = VoiceItemViews.buildItemTag(v, conversationPosition);
        String dest = itemTag.localPath;
        String url = itemTag.url;
        return startDownload(itemTag, url, dest, listener);
    }

    /**
     * No task starts when dest is null, when a sub-type 768 message's content file exists, or when
     * dest exists. Otherwise any uncancelled earlier task on the tag is cancelled and replaced,
     * and true is returned.
     */
    public boolean startDownload(VoiceItemTag itemTag, String url, String dest, VoiceDownloader.ProgressListener listener) {
        boolean start = false;
        if (dest == null || (itemTag.message.getSubType() == 768 && new File(itemTag.message.content).exists()) ||
                new File(dest).exists()) {
            // do nothing
        } else {
            if (itemTag.downloadTask != null && !itemTag.downloadTask.isCancelled()) {
                itemTag.downloadTask.cancel(true);
            }
            // start downloading
            itemTag.downloadTask = VoiceDownloader.startDownload(url, dest, listener);
            start = true;
        }
        return start;
    }

    /**
     * Sub-type 768 messages play the file at their content path and all others play the tag's
     * localPath; if that file is already playing, the tap stops it instead.
     */
    public void playDownloadedMessage(PlayButton v, VoiceItemTag itemTag) {
        setCurrentPlayButton(v, true);
        int chatType = itemTag.message.chatType;
        String dest;
        if (itemTag.message.getSubType() == 768) {
            dest = itemTag.message.content;
        } else {
            dest = itemTag.localPath;
        }
        if (VoicePlayHelper.getInstance().isPlaying(dest)) {
            VoicePlayHelper.getInstance().stop();
            v.stopPlay();
        } else {
            playFile(chatType, dest, itemTag.highlighted);
            v.startPlay();
        }
    }
    
    private void playFile(int chatType, String dest, boolean asStream) {
        VoicePlayHelper helper = VoicePlayHelper.getInstance();
        if (asStream) {
            // The call stream is chosen only when asStream is set and no headset is in; otherwise
            // the helper keeps whatever stream type it already has.
            if (!HeadsetMode.isHeadsetIn()) {  // 如果没有插入耳机，切换音频流
                helper.useCallStream();
            }
        }
        helper.play(chatType, dest);
    }

    /**
     * When the remembered button differs from this one, the old button is stopped and, if asked,
     * its unfinished download is cancelled before this button is stored; the same button keeps the
     * existing reference.
     */
    public void setCurrentPlayButton(PlayButton button, boolean shouldCancelDownload) {
        PlayButton lastButton = null;
        if(currentPlayButton != null) {
            lastButton = (PlayButton) currentPlayButton.get();
        }
        if (lastButton != null && !button.equals(lastButton)) {
            resetButton(lastButton, shouldCancelDownload);
            currentPlayButton = null;
        }
        if(currentPlayButton == null) {
            currentPlayButton = new SoftReference<>(button);
        }
    }

    private void resetButton(PlayButton button, boolean shouldCancelDownload) {
        if (button.isPlaying()) {
            button.stopPlay();
        }
        VoiceItemTag tag = (VoiceItemTag) button.getTag();
        if (tag != null && shouldCancelDownload) {
            VoiceDownloadTask task = tag.downloadTask;
            if (task != null && !task.isCancelled()
                    && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel();
            }
        }
    }

    /**
     * Stops the remembered button only while it is playing, and forgets it only in that case.
     */
    public void resetCurrentButton() {
        PlayButton currentPlayButton = null;
        if(this.currentPlayButton != null) {
            currentPlayButton = (PlayButton) this.currentPlayButton.get();
        }
        if(currentPlayButton != null && currentPlayButton.isPlaying()) {
            currentPlayButton.stopPlay();
            this.currentPlayButton = null;
        }
    }

    @Override
    public void onStart(int duration) {
    }

    @Override
    public void onError(String error) {
        resetCurrentButton();
    }

    @Override
    public void onFocusStop(int chatType, String file) {
        resetCurrentButton();
    }

    @Override
    public void onComplete(final int index, String file) {
        Logger.debug("voice play complete, index: " + index + " -- file:"+ file);
        resetCurrentButton();
        // The index is the chatType value that playFile passed to the helper; the helper reports
        // -1 when nothing was recorded.
        if(index >= 0) {
            playNextAfter(index);
        }

    }

    final void playNextAfter(final int index) {
        TaskExecutor.runOnUiThread(new PlayPositionRunnable(this, index));
    }

    /**
     * Increments position, then scans the items from the start for the first message whose
     * chatType is at least that value and that is a received voice message of sub-type 1024, and
     * hands it to a background runnable. Example: position 4 skips messages with chatType below 5.
     */
    public void findNextVoice(int position) {
        if(listView == null || chatListAdapter == null)
            return;

        List items = chatListAdapter.getItems();
        if(items == null || items.size() == 0)
            return;

        position ++;
        int count = items.size();

        for(int i = 0; i < count; i++) {
            ConversationItem item = (ConversationItem) items.get(i);
            ChatMessage message = item.getMessage();
            if(message == null || message.chatType < position)
                continue;
            if(item.getAdapter() == MessageType.RECEIVED_VOICE_MESSAGE
                    && message.getSubType() == 1024) {
                TaskExecutor.execute(new VoicePlayRunnable(this, message));
                break;
            }
        }
    }

    /**
     * message.content serves both as the URL and as the cache-name key. A missing cache file is
     * downloaded first with a listener that plays it on success or moves past it on error; an
     * existing file plays at once.
     */
    void playNextVoice(ChatMessage message, boolean inFloatWindow) {
        if(listView == null || chatListAdapter == null)
            return;

        Context context = listView.getContext();
        String url = message.content;
        String localFile = VoiceDownloader.getCachePath(context, url);
        Logger.debug("find next voice on index: " + message.chatType+ " -- file:"+ localFile);
        if(!new File(localFile).exists()) {
            Logger.debug("voice file not exit, try download...");
            VoiceDownloader.startDownload(url, localFile, new VoiceDownloadListener(this, message, localFile, inFloatWindow));
        } else {
            playChatMessageFile(message, localFile, inFloatWindow);
        }
    }

    /**
     * Plays with asStream taken from inFloatWindow, marks the message read, then notifies the
     * matching visible row.
     */
    private void playChatMessageFile(ChatMessage message, String localFile, boolean inFloatWindow) {
        playFile(message.chatType, localFile, inFloatWindow);
        VoiceItemViews.markAsRead(message);
        scrollToMessage(message.chatType);
    }

    private void scrollToMessage(int chatType) {
        if(listView == null || chatListAdapter == null)
            return;

        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        // Walks the visible positions and notifies the listener registered at the first row whose
        // message has the given chatType, passing 0.
        while (firstPos < lastPos) {
            ConversationItem item = (ConversationItem) chatListAdapter.getItem(firstPos);
            if(item == null) { firstPos ++; continue; }
            ChatMessage message = item.getMessage();
            if(message == null || message.chatType != chatType) {
                firstPos ++;
            } else {
                notifyStartPlay(firstPos, 0);
                break;
            }
        }

    }

    private void notifyStartPlay(int position, int visibility) {
        // Listeners are looked up by list position; a missing or collected listener is skipped
        // without any notice.
        SoftReference reference = (SoftReference) positionListeners.get(position);
        if(reference != null && reference.get() != null) {
            ((PlayControlListener)reference.get()).onStartPlay(visibility);
        }
    }

    public interface PlayControlListener {

        void onStartPlay(int position);
    }

    /**
     * Links a follow-on download to playback: on completion it plays the saved file with the
     * captured float-window flag, on error it posts a search starting after this message's
     * chatType, and it ignores progress.
     */
    public static class VoiceDownloadListener implements VoiceDownloader.ProgressListener {
        final VoicePlayControl control;
        final ChatMessage mChatMsg;
        final String mDestPath;
        final boolean mInFloatWindow;

        VoiceDownloadListener(VoicePlayControl control, ChatMessage chatMsg, String destPath, boolean inFloatWindow) {
            this.control = control;
            this.mChatMsg = chatMsg;
            this.mDestPath = destPath;
            this.mInFloatWindow = inFloatWindow;
        }

        @Override
        public void onProgressUpdate(int index) {
        }

        @Override
        public void onComplete() {
            control.playChatMessageFile(mChatMsg, mDestPath, mInFloatWindow);
        }

        @Override
        public void onError() {
            control.playNextAfter(mChatMsg.chatType);
        }
    }
}
