/*
 * Shows a monthly check-in calendar on a dialog-type page. Each call to a(Object) resets calendar
 * to now and loads that month, and the arrows step currentMonth and currentYear and load again.
 * Each load moves calendar to the target month, shows a loading page and posts uid and a yyyyMM
 * month number to the check-in history endpoint. SignInDataResponseHandler then fills the
 * package-private views, todayChecked and adapter.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import java.util.Calendar;
import java.util.Locale;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

@PageLayout(a = R.layout.talvador_page_personal_sign_in)
public class SignInPage extends Page implements View.OnClickListener {

    @InjectView(a = R.id.tv_prev_month, b = View.OnClickListener.class)
    TextView prevMonthView;
    @InjectView(a = R.id.tv_next_month, b = View.OnClickListener.class)
    TextView nextMonthView;
    @InjectView(a = R.id.tv_sign_in_m)
    TextView signInCountView;
    @InjectView(a = R.id.tv_sign_in_tips)
    TextView tipsView;
    @InjectView(a = R.id.tv_current_month)
    TextView monthTitleView;

    Calendar calendar;
    private int currentYear;
    private int currentMonth;
    SignInCalendarAdapter adapter;

    @InjectView(a = R.id.gv_calendar_view)
    GridView calendarGrid;

    UserInfo user;
    int todayChecked;

    @ListenerDefs(a = @SetListeners(a = 2131362596, b = View.OnClickListener.class))
    public SignInPage(PageActivity activity) {
        super(activity);
        a(Page.TYPE.TYPE_DIALOG);
        user = TalvadorApplication.getInstance().getUserInfo();
        // Clicks on the view from z() reach onClick, where any id not listed falls to the default
        // branch and calls a_(false).
        z().setOnClickListener(this);
    }

    @Override
    public void a(Object extra) {
        loadCurrentMonth();
    }

    private void loadCurrentMonth() {
        calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the form that loadMonth and
        // onClick use.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        loadMonth(currentMonth, currentYear);
    }

    private void loadMonth(final int month, final int year) {
        // 目标月份天数不足时取该月最后一天，避免日期溢出到下个月
        int day = calendar.get(Calendar.DATE);
        // Example: day 31 moving to a 30-day month becomes day 30, while day 15 stays 15.
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
        LoadingPage.show(y());

        JSONObject object = new JSONObject();
        try {
            object.put("uid", user.uid);
            // The month is sent as the year times 100 plus the month, so month 3 of year Y becomes
            // Y*100+3. If this step throws, the error is ignored and the request goes out without
            // the field.
            object.put("month", Integer.parseInt(DateFormat.format("yyyyMM", calendar.getTime()) + ""));
        } catch (Exception ignored) {
        }
        // Passes month - 1 and month separately; the handler uses the zero-based one to decide
        // which arrows to hide.
        ApiClient.sendRequest("/whmp/economy.checkinHistory", object.toString(), new SignInDataResponseHandler(this, month - 1, month, year));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prev_month:
                // From month 1 the previous arrow wraps to month 12 of the prior year; from month
                // 12 the next arrow wraps to month 1 of the next year.
                if (currentMonth <= 1) {
                    currentMonth = 12;
                    currentYear -= 1;
                } else {
                    currentMonth -= 1;
                }
                loadMonth(currentMonth, currentYear);
                break;
            case R.id.tv_next_month:
                if (currentMonth > 11) {
                    currentMonth = 1;
                    currentYear += 1;
                } else {
                    currentMonth += 1;
                }
                loadMonth(currentMonth, currentYear);
                break;
            // Clicks on layout_sign_in are absorbed here so they never reach the default branch.
            case R.id.layout_sign_in:
                break;
            default:
                a_(false);
        }
    }

}
