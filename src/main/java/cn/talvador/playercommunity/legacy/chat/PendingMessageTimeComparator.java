/*
 * Orders PendingMessage objects by ascending timestamp, using a raw Comparator that casts both
 * arguments.
 */
package cn.talvador.playercommunity.legacy.chat;

import java.util.Comparator;

/**
 * Comparator for sorting pending messages by timestamp
 */
final class PendingMessageTimeComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        PendingMessage a = (PendingMessage) left;
        PendingMessage b = (PendingMessage) right;
        return this.compareTimestamps(a, b);
    }

    public int compareTimestamps(PendingMessage a, PendingMessage b) {
        long aTime = a.timestamp;
        long bTime = b.timestamp;
        // Comparing instead of subtracting keeps the result right for any long values, where a
        // difference could overflow an int; 5 against 9 gives -1, and 9 against 5 gives 1.
        return aTime < bTime ? -1 : (aTime == bTime ? 0 : 1);
    }
}
