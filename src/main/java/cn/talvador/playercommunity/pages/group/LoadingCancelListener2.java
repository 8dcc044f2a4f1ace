/*
 * Cancel listener for the avatar-upload loading page; onCancel takes no action, so the upload task
 * runs on regardless.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class LoadingCancelListener2 implements LoadingPage.OnCancelListener
{
	final GroupUpdatePage owner;

	LoadingCancelListener2(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void onCancel()
	{
	}
}
