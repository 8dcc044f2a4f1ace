/*
 * Flips the sticky flag of GroupInfoPage's conversation, saves it through ConversationMessageDao
 * and posts REFRESH_MAIN_RECENT_MESSAGE_LIST with true.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class StickyToggleTask implements Runnable
{
	final GroupInfoPage owner;

	StickyToggleTask(GroupInfoPage page)
	{
		owner = page;
	}

	@Override
	public void run()
	{
		// The flag is changed in memory before saving, so setSticky receives the new value.
		owner.conversationMessage.isSticky = (!owner.conversationMessage.isSticky);
		ConversationMessageDao.setSticky(owner.conversationMessage);
		EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST,
				Boolean.valueOf(true));
	}
}
