/*
 * Receives the edited group name. Text longer than 50 characters is refused with a toast; anything
 * else is written to the page's name view after owner.v().b(true).
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;

class NameEditCallback implements PersonalUpdateCommonPage.CallBackListener
{
	final GroupUpdatePage owner;

	NameEditCallback(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void callBack(String content)
	{
		if (content.length() > 50) {
			ToastUtil.show("内容长度不能超过50");
		} else {
			owner.v().b(true);

			owner.nameView.setText(content);
		}
	}
}
