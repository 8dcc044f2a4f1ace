/*
 * Reports the result of one share attempt to the user with toast messages.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

class ShareResultCallback
    implements ShareListener
{

    final WebShareSelectListener parent;
    final ShareType shareType;

    ShareResultCallback(WebShareSelectListener webshareselectlistener, ShareType sharetype)
    {
        parent = webshareselectlistener;
        shareType = sharetype;
    }

    @Override
    public void onCancel()
    {
        ToastUtil.show("\u53d6\u6d88\u5206\u4eab");
    }

    @Override
    public void onError(int i, String s)
    {
        // The error text from the share task is shown as it is; the error code is not used.
        ToastUtil.show(s);
    }

    @Override
    public void onSuccess()
    {
        // For shares to in-app friends no success toast is shown, while every other share type
        // shows one.
        if (shareType != ShareType.SHARE_TYPE_GAMEASY_FREINDS)
        {
            ToastUtil.show("\u5206\u4eab\u6210\u529f");
        }
    }
}
