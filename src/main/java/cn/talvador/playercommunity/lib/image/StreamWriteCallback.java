/*
 * Adapts a public StreamWriter to the disk cache's CacheWriter interface, forwarding the stream
 * and its success flag unchanged.
 */
package cn.talvador.playercommunity.lib.image;

import java.io.OutputStream;

import cn.talvador.playercommunity.lib.storage.CacheWriter;

class StreamWriteCallback implements CacheWriter {

    final ImageLoader loader;
    final StreamWriter writer;

    StreamWriteCallback(ImageLoader loader, StreamWriter writer) {
        this.loader = loader;
        this.writer = writer;
    }

    @Override
    public boolean write(OutputStream outputStream) {
        return writer.write(outputStream);
    }
    
}
