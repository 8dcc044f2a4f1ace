/*
 * Routes the avatar menu from showAvatarMenu: position 0, the first item added, opens the camera,
 * position 1 opens the album, and any other position does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class OptionMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener
{
	final GroupUpdatePage owner;

	OptionMenuListener(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void onOptionMenuItemClicked(int position)
	{
		switch (position) {
		case 0:
			owner.openCamera();
			break;
		case 1:
			owner.openAlbum();
			break;
		}
	}
}
