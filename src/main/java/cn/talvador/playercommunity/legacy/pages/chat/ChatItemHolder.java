package cn.talvador.playercommunity.legacy.pages.chat;

import android.util.SparseArray;

/**
 * Wraps a SparseArray keyed by int id, seeded at construction with one id-to-item entry. More
 * entries can be added through the public field.
 */
public class ChatItemHolder {
    public SparseArray items;

    public ChatItemHolder(int id, Object item) {
        items = new SparseArray();
        items.put(id, item);
    }
}
