/*
 * Queued by StatusDeleteCallback after the server accepts a deletion; deletes that callback's
 * status from the local database.
 */
package cn.talvador.playercommunity.pages.sns;

class StatusDeleteFinishRunnable
    implements Runnable
{

    final StatusDeleteCallback parent;

    StatusDeleteFinishRunnable(StatusDeleteCallback statusdeletecallback)
    {
        parent = statusdeletecallback;
    }

    @Override
    public void run()
    {
        parent.status.delete();
    }
}
