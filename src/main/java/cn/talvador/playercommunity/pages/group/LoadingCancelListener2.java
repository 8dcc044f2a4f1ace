package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

/**
 * Cancel hook for the avatar upload loading page.
 */
class LoadingCancelListener2 implements LoadingPage.OnCancelListener
{
	final GroupUpdatePage owner;

	LoadingCancelListener2(GroupUpdatePage this$0)
	{
		owner = this$0;
	}

	@Override
	public void onCancel()
	{
	}
}
