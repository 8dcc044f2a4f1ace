/*
 * Carries a JSON object and a status and moves the object to and from cache streams. The
 * two-argument constructor encodes the JSON to UTF-8 once, and write sends those bytes. The empty
 * constructor is used with read, which fills json from a stream. The status never travels with the
 * bytes.
 */
package cn.talvador.playercommunity.lib.cache;

import java.io.FileInputStream;
import java.io.OutputStream;

import org.json.JSONObject;

import cn.talvador.playercommunity.legacy.lib.util.ExposedByteArrayOutputStream;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.storage.CacheReader;
import cn.talvador.playercommunity.lib.storage.CacheWriter;

public class JsonResponse implements CacheReader, CacheWriter {
    protected JSONObject json;
    protected int status;
    private byte[] bytes;
    /**
     * UTF-8 byte count, set by the constructor or by read; it stays 0 if encoding fails.
     */
    private int length;

    public JsonResponse() {
    }

    public JsonResponse(JSONObject json, int status) {
        this.json = json;
        this.status = status;
        try {
            // bytes is the payload for write. If encoding fails it stays null, and write
            // returns false.
            this.bytes = json.toString().getBytes("utf-8");
            length = bytes.length;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public int getLength() {
        return this.length;
    }

    @Override
    public boolean read(FileInputStream stream) {
        if (stream == null)
            return false;
        // The whole stream is copied into memory before decoding, and length becomes the number of
        // bytes read even if parsing later fails.
        ExposedByteArrayOutputStream baos = new ExposedByteArrayOutputStream(1024);
        IoUtils.copyStream(stream, baos);
        length = baos.size();
        try {
            String content = new String(baos.getBuffer(), 0, baos.size(), "utf-8").trim();
            // Only text starting with '{' is parsed. An empty file or a JSON array leaves json
            // untouched, so read returns false when json was still null.
            if (content.startsWith("{")) {
                json = new JSONObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json != null;
    }

    @Override
    public boolean write(OutputStream stream) {
        if (stream != null && bytes != null) {
            try {
                stream.write(bytes);
                // The payload is released after one write, so a second write returns false.
                bytes = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
