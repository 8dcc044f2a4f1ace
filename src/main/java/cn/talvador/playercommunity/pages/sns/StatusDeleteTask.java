package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSStatus;

/**
 * Removes the local status row first, then passes it to SNSBizManager.deleteStatusOnServer.
 */
final class StatusDeleteTask implements Runnable
{

    final SNSStatus status;

    StatusDeleteTask(SNSStatus target)
    {
        status = target;
    }

    @Override
    public void run()
    {
        status.delete();
        SNSBizManager.deleteStatusOnServer(status);
    }
}
