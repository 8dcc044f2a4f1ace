/*
 * Flips and stores the sticky flag of the page's conversation on a background task, then posts an
 * event that refreshes the recent message list.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class StickyToggleTask2 implements Runnable {

    final GroupInfoPage2 page;

    StickyToggleTask2(GroupInfoPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        // conversation must not be null; toggleChatTop schedules this task only when it isn't.
        page.conversation.isSticky = !page.conversation.isSticky;
        ConversationMessageDao.setSticky(page.conversation);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    }
}
