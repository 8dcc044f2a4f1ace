package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.Comparator;

class MessageComparator implements Comparator {

    @Override
    public int compare(Object m1, Object m2) {
        return compareMessages((ConversationMessage) m1, (ConversationMessage) m2);
    }

    // Sticky conversations first, then newest first.
    public int compareMessages(ConversationMessage m1, ConversationMessage m2) {
        int result = 1;
        int m1Sticky = m1.isSticky ? 1 : 0;
        int m2Sticky = m2.isSticky ? 1 : 0;

        if (m1Sticky > m2Sticky) {
            result = -1;
        } else {
            if (m1Sticky >= m2Sticky) {
                if (m1.timestamp > m2.timestamp) {
                    result = -1;
                } else {
                    if (m1.timestamp >= m2.timestamp) {
                        result = 0;
                    }
                }
            }
        }
        return result;
    }
}
