/*
 * Adapts the SDK's IUiListener callbacks to the owning QqShareTask: an error becomes notifyError
 * with code 102 and the SDK's message, completion becomes notifySuccess, and cancel becomes
 * notifyCancel.
 */
package cn.talvador.playercommunity.legacy.common.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqListener implements IUiListener
{
    final QqShareTask task;

    QqListener(QqShareTask task)
    {
        this.task = task;
    }

    @Override
    public void onError(UiError uiError)
    {
        task.notifyError(102, uiError.errorMessage);
    }

    @Override
    public void onComplete(Object response)
    {
        task.notifySuccess();
    }

    @Override
    public void onCancel()
    {
        task.notifyCancel();
    }
}
