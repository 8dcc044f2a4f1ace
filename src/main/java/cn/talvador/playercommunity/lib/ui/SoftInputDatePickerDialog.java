/*
 * Shows a standard date picker dialog whose picker lets its child fields take focus, so the soft
 * keyboard can edit them.
 */
package cn.talvador.playercommunity.lib.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker dialog whose fields may also be typed into.
 */
public class SoftInputDatePickerDialog extends DatePickerDialog {

    public SoftInputDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        getDatePicker().setDescendantFocusability(DatePicker.FOCUS_AFTER_DESCENDANTS);
    }
}
