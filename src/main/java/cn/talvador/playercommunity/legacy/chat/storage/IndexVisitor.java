/*
 * Callback for MessageIndexFile.iterate: onRecord for each valid record with its position, then
 * onEnd once.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import java.io.IOException;

interface IndexVisitor {
    void onRecord(IndexEntry entry, int position) throws IOException;

    void onEnd();
}
