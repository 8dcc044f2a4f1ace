/*
 * Reader supplied by the caller for a cached entry's stream; the boolean reports success.
 */
package cn.talvador.playercommunity.lib.image;

import java.io.InputStream;

public interface StreamReader {
    boolean read(InputStream inputStream);
}
