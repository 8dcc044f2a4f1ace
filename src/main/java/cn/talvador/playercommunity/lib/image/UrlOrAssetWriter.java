package cn.talvador.playercommunity.lib.image;

import cn.talvador.playercommunity.legacy.lib.util.DownloadHelper;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.storage.CacheWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class UrlOrAssetWriter implements CacheWriter {

    final ImageLoader loader;
    final String source;

    UrlOrAssetWriter(ImageLoader loader, String source) {
        this.loader = loader;
        this.source = source;
    }

    @Override
    public boolean write(OutputStream outputStream) {
        boolean result = false;
        if (outputStream != null) {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                result = DownloadHelper.download(source, outputStream, loader.downloadParams);
            } else if (source.startsWith("assets/")) {
                InputStream inputStream = null;
                try {
                    inputStream = loader.context.getAssets()
                            .open(source.substring("assets/".length()));
                    // The copy result is returned directly; the finally block still closes the
                    // asset stream.
                    return IoUtils.copyStream(inputStream, outputStream);
                } catch (IOException ex) {
                    // An open or read failure is printed and falls through to return false.
                    ex.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(inputStream);
                }
            }
        }
        return result;
    }

}
