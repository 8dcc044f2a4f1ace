/*
 * Page base that passes TYPE_DIALOG to a() and holds an optional OnCallBackPageListener for
 * subclasses to report results through. It attaches BlockingTouchListener to the view from z(), so
 * every touch on that view is consumed.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;

public abstract class BaseCallBackPage extends Page
{
    private OnCallBackPageListener callBackListener;

    public BaseCallBackPage(PageActivity activity) {
        super(activity);
        a(TYPE.TYPE_DIALOG);
        setupTouchBlocker();
    }

    private void setupTouchBlocker()
    {
        z().setOnTouchListener(new BlockingTouchListener(this));
    }

    @Override
    public boolean i_()
    {
        // GalleryPage and LoadingPage replace this default without calling it.
        a_(false);
        return true;
    }

    public void setCallBackListener(OnCallBackPageListener listener)
    {
        this.callBackListener = listener;
    }

    public OnCallBackPageListener getCallBackListener()
    {
        return this.callBackListener;
    }

    public interface OnCallBackPageListener
    {
        /**
         * GalleryPage's i_ passes null here.
         */
        public void onCallBack(Object result);
    }
}
