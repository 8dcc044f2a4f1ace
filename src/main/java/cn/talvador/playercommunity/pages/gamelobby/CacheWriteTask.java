/*
 * Turns a JSON object into UTF-8 bytes, passes them through LibTalvador.encrypt and writes them to
 * the given file, run through TaskExecutor.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;

import java.io.File;

import org.json.JSONObject;

final class CacheWriteTask implements Runnable {
    final JSONObject json;
    final File file;

    CacheWriteTask(JSONObject json, File file) {
        this.json = json;
        this.file = file;
    }

    @Override
    public void run() {
        // Any encoding, encryption or write failure is only logged, so the caller never learns the
        // save failed.
        try {
            byte[] bytes = json.toString().getBytes("utf-8");
            LibTalvador.encrypt(bytes);
            IoUtils.writeBytesToFile(bytes, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
