/*
 * Writer supplied by the caller to fill a cache entry's stream; the boolean reports success.
 */
package cn.talvador.playercommunity.lib.image;

import java.io.OutputStream;

public interface StreamWriter {
    boolean write(OutputStream outputStream);
}
