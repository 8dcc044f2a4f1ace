/*
 * Queued by CommentDeleteCallback only after a zero result code; deletes that callback's comment
 * from the local database.
 */
package cn.talvador.playercommunity.pages.sns;

class CommentDeleteFinishRunnable
    implements Runnable
{

    final CommentDeleteCallback parent;

    CommentDeleteFinishRunnable(CommentDeleteCallback commentdeletecallback)
    {
        parent = commentdeletecallback;
    }

    @Override
    public void run()
    {
        parent.comment.delete();
    }
}
