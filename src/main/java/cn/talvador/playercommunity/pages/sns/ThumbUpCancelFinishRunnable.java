/*
 * Queued by ThumbUpCancelCallback once the server accepts the cancellation; deletes that
 * callback's thumb-up from the local database.
 */
package cn.talvador.playercommunity.pages.sns;

class ThumbUpCancelFinishRunnable
    implements Runnable
{

    final ThumbUpCancelCallback parent;

    ThumbUpCancelFinishRunnable(ThumbUpCancelCallback thumbupcancelcallback)
    {
        parent = thumbupcancelcallback;
    }

    @Override
    public void run()
    {
        parent.thumbUp.delete();
    }
}
