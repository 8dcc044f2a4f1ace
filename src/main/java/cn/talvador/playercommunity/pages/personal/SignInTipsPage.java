/*
 * Dialog-type page shown after a sign-in to display the coins awarded. The constructor sets the
 * dialog type and attaches DialogDismissListener to the view from z(), so a touch there calls
 * a_(false). When d receives an Integer, it picks a background and badge text by amount, posts
 * PERSONAL_YM_REFRESH and sets a line with the amount highlighted. A non-Integer argument leaves
 * the views unchanged.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a = R.layout.talvador_page_personal_sign_in_tips)
public class SignInTipsPage extends Page {

    @InjectView(a = R.id.tv_sign_in_m_tips)
    private TextView signInMTipsView;
    @InjectView(a = R.id.layout_sign_in_m_tips)
    private LinearLayout signInMTipsLayout;
    @InjectView(a = R.id.tv_sign_in_tips)
    private TextView signInTipsView;

    public SignInTipsPage(PageActivity pageactivity) {
        super(pageactivity);
        a(Page.TYPE.TYPE_DIALOG);
        z().setOnTouchListener(new DialogDismissListener(this));
    }

    @Override
    public void d(Object obj) {
        if (obj instanceof Integer) {
            // Amounts of 10 or more use the king background with empty badge text. Amounts of 9 or
            // less show the number itself; for example, 7 shows 7.
            if (((Integer) obj).intValue() >= 10) {
                signInMTipsLayout.setBackgroundResource(R.drawable.talvador_icon_sign_in_king_m_tips);
                signInMTipsView.setText("");
            } else {
                signInMTipsLayout.setBackgroundResource(R.drawable.talvador_icon_sign_in_m_tips);
                signInMTipsView.setText(String.valueOf(obj));
            }
            EventBus.getInstance().post(EventType.PERSONAL_YM_REFRESH, null);
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder((new StringBuilder()).append("\u6E38\u7C73x").append(obj).toString());
            // The span starts at index 2 and runs to the end, covering the x and the amount. For
            // example, obj 7 gives length 4 and a span from 2 to 4.
            spannablestringbuilder.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_fccd12)), 2, spannablestringbuilder.length(), 33);
            signInTipsView.setText(spannablestringbuilder);
        }
    }
}
