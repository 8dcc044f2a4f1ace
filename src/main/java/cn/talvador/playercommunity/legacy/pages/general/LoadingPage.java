/*
 * Each static show call creates a fresh loading page, with an optional message and cancel
 * listener. When cancelable, a touch on its view from z() or a call to i_ runs cancel, which calls
 * a_(false) before notifying the listener. When not cancelable, both only consume the event.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a=R.layout.page_loading)
public class LoadingPage extends Page
{
    private boolean cancelable;
    private OnCancelListener cancelListener;
    private String message;

    public LoadingPage(PageActivity parent) {
        super(parent);
        a(TYPE.TYPE_DIALOG);
        setupTouchListener();
    }

    public static void show(PageActivity parent)
    {
        show(parent, false, null, null);
    }

    public static void show(PageActivity parent, boolean cancelable)
    {
        show(parent, cancelable, null, null);
    }

    public static void show(PageActivity parent, boolean cancelable,
                            OnCancelListener listener)
    {
        show(parent, cancelable, listener, null);
    }

    public static void show(PageActivity parent, boolean cancelable,
                            OnCancelListener listener, String message)
    {
        LoadingPage loadingPage = new LoadingPage(parent);
        loadingPage.cancelable = cancelable;
        loadingPage.cancelListener = listener;
        loadingPage.message = message;

        // A null or empty message leaves the text view at its layout's own visibility.
        if(!TextUtils.isEmpty(message))
        {
            TextView messageText = (TextView)loadingPage.h(R.id.tv_loading_text);
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        }

        loadingPage.w();
    }

    public static void dismiss(PageActivity parent)
    {
        // The type check keeps dismiss from calling b(false) when f() yields any other page.
        if (parent.a().f() instanceof LoadingPage) {
            parent.a().b(false);
        }
    }

    private void setupTouchListener()
    {
        z().setOnTouchListener(new LoadingPageTouchListener(this));
    }

    final void cancel()
    {
        if(cancelable) {
            a_(false);
            if(cancelListener != null)
            {
                cancelListener.onCancel();
            }
        }
    }

    @Override
    public boolean c_()
    {
        return false;
    }

    @Override
    public boolean i_()
    {
        cancel();
        // Returns true even when the page is not cancelable and cancel did nothing.
        return true;
    }

    public interface OnCancelListener
    {
        public void onCancel();
    }
}
