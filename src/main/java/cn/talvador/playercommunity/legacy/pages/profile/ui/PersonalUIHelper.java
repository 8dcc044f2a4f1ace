/*
 * Static helpers that write profile values into TextViews. Each one logs and returns when the view
 * is null.
 */
package cn.talvador.playercommunity.legacy.pages.profile.ui;

import android.widget.TextView;

import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

public class PersonalUIHelper {

    public static void setSexText(TextView textView, int sex) {
        if (textView == null) {
            Logger.debug("PersonalUIHelper: PersonalSex TextView is null");
            return;
        }
        // Only the value 1 maps to "男"; any other value, including 0, shows "女".
        textView.setText(sex == 1 ? "男" : "女");
    }

    public static void setBirthdayText(TextView textView, long birthday){
        if (textView == null) {
            Logger.debug("PersonalUIHelper: PersonalBirthdayTextView is null");
            return;
        }

        // A birthday of 0 shows a fixed default date instead of a formatted one.
        if (birthday == 0){
           textView.setText("1990-01-01");
        } else {
            textView.setText(ZodiacDateUtil.formatDate(birthday, "yyyy-MM-dd"));
        }
    }
}
