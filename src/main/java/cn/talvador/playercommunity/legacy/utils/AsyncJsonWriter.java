/*
 * Runnable that runs AppHelper.writeJsonFile later on TaskExecutor, holding the JSON object and
 * target file given to writeJson when async is true.
 */
package cn.talvador.playercommunity.legacy.utils;

import java.io.File;

import org.json.JSONObject;

final class AsyncJsonWriter implements Runnable {
    final JSONObject json;
    final File file;

    AsyncJsonWriter(JSONObject json, File file) {
        this.json = json;
        this.file = file;
    }

    @Override
    public void run() {
        AppHelper.writeJsonFile(json, file);
    }
}
