/*
 * Posted to the UI thread by StatusPostCallback to hand its status to the non-null listener.
 */
package cn.talvador.playercommunity.pages.sns;

class StatusPostFinishNotifier implements Runnable
{
    final StatusPostCallback parent;

    StatusPostFinishNotifier(StatusPostCallback _parent)
    {
        parent = _parent;
    }

    @Override
    public void run()
    {
        parent.listener.onActionFinished(parent.status);
    }
}
