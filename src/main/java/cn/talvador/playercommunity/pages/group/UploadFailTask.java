/*
 * Runs on the UI thread after a failed avatar upload: it calls B() on the page only when v().f()
 * is a LoadingPage, then toasts the failure in either case.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class UploadFailTask implements Runnable
{
	final AvatarUploadTask2 owner;

	UploadFailTask(AvatarUploadTask2 this$1)
	{
		owner = this$1;
	}

	@Override
	public void run()
	{
		if ((owner.owner.v().f() instanceof LoadingPage)) {
			owner.owner.B();
		}
		ToastUtil.show("上传失败");
	}
}
