package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;

import java.io.File;

import org.json.JSONObject;

final class CacheReadTask implements Runnable {
    final File file;
    final CacheLoadListener callback;

    CacheReadTask(File file, CacheLoadListener callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs through TaskExecutor and hands the parsed object back with TaskExecutor.runOnUiThread. A
        // missing file delivers null, so the load still counts as done; a decrypt or parse failure
        // delivers nothing.
        byte[] bytes = IoUtils.readFileBytes(file);
        if (bytes == null) {
            TaskExecutor.runOnUiThread(new CacheReadDeliverTask(this, null));
        } else {
            try {
                LibTalvador.decrypt(bytes);
                final JSONObject json = new JSONObject(new String(bytes, "utf-8"));
                TaskExecutor.runOnUiThread(new CacheReadDeliverTask(this, json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
