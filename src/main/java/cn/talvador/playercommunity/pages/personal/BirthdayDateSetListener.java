/*
 * Applies a date picked in the birthday dialog. A date before now updates the label and userInfo,
 * and is synced to the server. It is stored in the page's birthYear/birthMonth/birthDay so the
 * next dialog opens on it, and it refreshes the constellation and age through updateBirthday. A
 * later date only shows a toast.
 */
package cn.talvador.playercommunity.pages.personal;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.profile.ui.PersonalUIHelper;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PersonalInfoPage page;

    BirthdayDateSetListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar.MONTH. The hour, minute and second of the
        // current moment are kept, so only the date part changes.
        date.set(year, monthOfYear, dayOfMonth);
        long birthday = date.getTimeInMillis();
        if (birthday < System.currentTimeMillis()) {
            PersonalUIHelper.setBirthdayText(page.birthdayText, birthday);
            page.userInfo.birthday = birthday;
            try {
                JSONObject params = new JSONObject();
                params.put("birthday", page.userInfo.birthday);
                // syncUserInfo saves userInfo locally before sending, so the new birthday must be
                // assigned first.
                page.syncUserInfo(params, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These replace the 1900/0/1 marker, so onClick stops reading the date from
            // userInfo.birthday.
            page.birthYear = year;
            page.birthMonth = monthOfYear;
            page.birthDay = dayOfMonth;
            page.updateBirthday(birthday);
        } else {
            ToastUtil.show("生日不能大于当前的时间");
        }
    }
}
