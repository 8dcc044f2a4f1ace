/*
 * Holds per-button state and is attached as a PlayButton's view tag: the message, its voice URL
 * and cache path, its duration, download and playback flags, and the running download task.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * <p/>
 * 用来绑定到PlayButton的Tag，方便操作
 */
public class VoiceItemTag {
    public boolean downloaded;
    public boolean isPlaying;
    public boolean highlighted;

    /**
     * 相关联的消息
     */
    public ChatMessage message;

    /**
     * 语音URL
     */
    public String url;

    /**
     * 语音文件本地路径
     */
    public String localPath;

    /**
     * 时长
     */
    public int duration;

    /**
     * 下载任务
     */
    public VoiceDownloadTask downloadTask;
}
