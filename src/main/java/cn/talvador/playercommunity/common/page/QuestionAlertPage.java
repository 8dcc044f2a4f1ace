/*
 * Builds a confirm/cancel dialog page whose setters each return the page, so the title, content,
 * button texts, colour and callback can be chained. The constructor calls a(TYPE.TYPE_DIALOG) and
 * shares one DismissTouchListener between the outer view and the alert body. Every close request,
 * whether from a button, i_() or an outside touch, goes through the overridden a_(false). That
 * override does nothing while dismissible is false.
 */
package cn.talvador.playercommunity.common.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a = R.layout.talvador_page_question_alert)
public class QuestionAlertPage extends Page implements View.OnClickListener {
    @InjectView(a = R.id.layout_title)
    private View titleLayout;

    @InjectView(a = R.id.tv_title)
    private TextView titleText;

    @InjectView(a = R.id.tv_content)
    private TextView contentText;

    @InjectView(a = R.id.btn_confirm, b = View.OnClickListener.class)
    private Button confirmButton;

    @InjectView(a = R.id.btn_cancel, b = View.OnClickListener.class)
    private Button cancelButton;

    /**
     * May stay null, in which case the buttons close the page without notifying anyone.
     */
    private OnButtonClickListener buttonClickListener;
    /**
     * When false, a_ ignores all requests, so no button, touch or i_ call closes the page.
     */
    private boolean dismissible = true;
    /**
     * Package-private so that DismissTouchListener can read it on each touch.
     */
    boolean touchOutsideDismiss = true;

    public QuestionAlertPage(PageActivity pageActivity) {
        super(pageActivity);
        a(TYPE.TYPE_DIALOG);
        setupTouchListeners();
    }

    /**
     * The alert body gets the same listener so touches on it are consumed. The listener skips the
     * body's id and does not dismiss.
     */
    private void setupTouchListeners() {
        DismissTouchListener touchListener = new DismissTouchListener(this);
        z().setOnTouchListener(touchListener);
        h(R.id.layout_question_alert).setOnTouchListener(touchListener);
    }

    public QuestionAlertPage setTitle(String title) {
        // A null or empty title changes nothing, so the title area keeps its current visibility.
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public QuestionAlertPage setContent(String content) {
        contentText.setText(content);
        return this;
    }

    /**
     * Inserts the given view at contentText's child index, so it takes contentText's place among
     * its siblings.
     */
    public QuestionAlertPage replaceContentView(View view) {
        ViewGroup parent = (ViewGroup)contentText.getParent();
        int index = parent.indexOfChild(contentText);
        parent.removeViewAt(index);
        parent.addView(view, index);
        return this;
    }

    public QuestionAlertPage setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public QuestionAlertPage setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * The divider is hidden too, leaving the confirm button on its own.
     */
    public QuestionAlertPage hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        h(R.id.view_divider).setVisibility(View.GONE);
        return this;
    }

    public QuestionAlertPage setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    public QuestionAlertPage setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public QuestionAlertPage setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public QuestionAlertPage setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Close is requested before the callback runs. When dismissible is false the page stays
        // open but the callback still fires.
        a_(false);
        switch (v.getId()) {
            case R.id.btn_confirm:
                if(buttonClickListener != null) {
                    buttonClickListener.onConfirmed();
                }
                break;

            case R.id.btn_cancel:
                if(buttonClickListener != null) {
                    buttonClickListener.onCanceled();
                }
                break;
        }
    }

    /**
     * Reports true even when dismissible is false and the page stays open.
     */
    @Override
    public boolean i_() {
        a_(false);
        return true;
    }

    @Override
    public void a_(boolean makeVisibleInvisible) {
        if(dismissible) {
            super.a_(makeVisibleInvisible);
        }
    }

    @Override
    public boolean c_() {
        return false;
    }

    /**
     * Exactly one of these fires per button click. Outside touches and i_ notify neither of them.
     */
    public static interface OnButtonClickListener {
        public void onConfirmed();
        public void onCanceled();
    }
}
