/*
 * Adapts a public StreamReader to the disk cache's CacheReader interface. read passes the cache
 * file's stream to the reader and returns its result, while the status setter ignores the value.
 */
package cn.talvador.playercommunity.lib.image;

import java.io.FileInputStream;

import cn.talvador.playercommunity.lib.storage.CacheReader;

/**
 * 图片缓存回调
 */
class StreamReadCallback implements CacheReader {

    final ImageLoader loader;
    final StreamReader reader;

    StreamReadCallback(ImageLoader loader, StreamReader reader) {
        this.loader = loader;
        this.reader = reader;
    }

    @Override
    public void setStatus(int status) {
        
    }

    @Override
    public boolean read(FileInputStream inputStream) {
        return reader.read(inputStream);
    }
}
