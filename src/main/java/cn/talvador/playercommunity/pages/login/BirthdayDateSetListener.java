/*
 * Checks a date picked in the registration page's birthday dialog and writes the result into that
 * page's label, icon and birthday field. A past date is accepted and stored as a millisecond
 * timestamp. Any other date clears the label, resets birthday to -1 and shows a toast, so the
 * page's submit check treats the birthday as unset again.
 */
package cn.talvador.playercommunity.pages.login;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.widget.DatePicker;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.ToastUtil;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final RegisterInfoPage page;

    BirthdayDateSetListener(RegisterInfoPage page) {
        this.page = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        if (time < System.currentTimeMillis()) {  //设置的生日小于当前的时间
            // DatePicker months are zero-based, so month 0 is shown as 1月 and month 11 as 12月.
            page.birthdayView.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");//生日的信息显示在这里
            page.birthday = time; //更新生日属性

            Drawable drawable = page.A().getDrawable(R.drawable.talvador_icon_birthday_checked);
            page.birthdayView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else { //如果生日的信息设置错误的话
            page.birthdayView.setText("");
            page.birthdayView.setHint("生日");
            page.birthday = -1;
            Drawable drawable = page.A().getDrawable(R.drawable.talvador_icon_birthday_normal);
            page.birthdayView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ToastUtil.show("生日不能大于当前的时间");
        }
    }
}
