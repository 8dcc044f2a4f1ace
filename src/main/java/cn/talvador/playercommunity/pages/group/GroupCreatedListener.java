/*
 * Confirm handler for the alert shown after a successful update: it posts TALVADOR_NEW_GROUP with
 * no payload, then opens PersonalGroupListPage.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;

class GroupCreatedListener implements QuestionAlertPage.OnButtonClickListener
{
	final GroupUpdateCallback owner;

	GroupCreatedListener(GroupUpdateCallback callback)
	{
		owner = callback;
	}

	@Override
	public void onConfirmed()
	{
		EventBus.getInstance().post(EventType.TALVADOR_NEW_GROUP, (Object) null);
		owner.owner.v().a(PersonalGroupListPage.class, true);
	}

	/**
	 * Nothing to do; the alert that uses this listener is built with its cancel button hidden.
	 */
	@Override
	public void onCanceled()
	{
	}
}
