/*
 * Formats millisecond timestamps with Joda-Time into Chinese labels: a star sign from month and
 * day, and several relative-day and time-of-day strings. Each method builds a DateTime from the
 * timestamp in the default time zone and compares it with boundaries taken from the start of the
 * current day, so the same input gives different labels depending on when it is called. The two
 * lookup tables are the only shared state.
 */
package cn.talvador.playercommunity.lib.common;

import org.joda.time.DateTime;

/**
 * 日期操作工具类
 */
public class ZodiacDateUtil {

    /**
     * 12星座
     */
    public static final String[] zodiacNames =
            {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每个月中星座交界的日期
     */
    public static final int[] zodiacEndDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 按照生日确定星座
     *
     * @param addTime 毫秒时间戳
     * @return 返回星座名称
     */
    public static String getZodiac(long addTime) {

        int indexOfName;

        DateTime date = new DateTime(addTime);

        int mon = date.getMonthOfYear();
        int day = date.getDayOfMonth();

        // zodiacEndDays[mon - 1] is the first day of the month that belongs to the next sign, and
        // zodiacNames has thirteen entries with 摩羯座 at both ends so index mon never runs past the
        // end. Example: month 3, day 21 gives zodiacEndDays[2] = 21, so the day is not below it
        // and the index is 3 (白羊座); day 20 gives index 2 (双鱼座); month 12, day 22 gives index 12
        // (摩羯座).
        if (day < zodiacEndDays[mon - 1]) {
            indexOfName = mon - 1;
        } else {
            indexOfName = mon;
        }

        return zodiacNames[indexOfName];
    }

    /**
     * 获取当前的日期
     *
     * @return /yy/MM/dd
     */
    public static String getCurrentDate() {
        DateTime date = new DateTime();
        // The pattern keeps the leading slash, so month 3, day 5 of a year ending in 24 formats as
        // "/24/03/05".
        return date.toString("/yy/MM/dd");
    }

    /**
     * 返回相对于今天的日期说明
     *
     * @param dateTime 时间戳
     * @return 早于昨天，昨天，今天，明天，后天，晚于后天
     */
    public static String getDayRelativeLabel(long dateTime) {
        DateTime date = new DateTime(dateTime);
        // Midnight of the current day is the anchor; the other boundaries are whole days before or
        // after it.
        DateTime today = new DateTime().withTimeAtStartOfDay();

        String dateLabel = "今天";

        DateTime yesterday = today.plusDays(-1);
        DateTime tomorrow = today.plusDays(1);
        DateTime afterTomorrow = today.plusDays(2);
        DateTime afterAfterTomorrow = today.plusDays(3);

        // Checks run in order, so each branch only sees dates that passed the earlier tests:
        // before yesterday's midnight, then before today, then after day three, day two and day
        // one after today; anything left keeps the 今天 label.
        if (date.isBefore(yesterday)) {
            dateLabel = "早于昨天";
        } else if (date.isBefore(today)) {
            dateLabel = "昨天";
        } else if (date.isAfter(afterAfterTomorrow)) {
            dateLabel = "晚于后天";
        } else if (date.isAfter(afterTomorrow)) {
            dateLabel = "后天";
        } else if (date.isAfter(tomorrow)) {
            dateLabel = "明天";
        }
        return dateLabel;
    }

    /**
     * 获取当天时间点
     *
     * @param dateTime 毫秒时间戳
     * @return 昨天 或 下午 15:06
     */
    public static String getTimeOfDayLabel(long dateTime) {

        DateTime date = new DateTime(dateTime);
        DateTime today = new DateTime().withTimeAtStartOfDay();
        String dateLabel = "";
        DateTime preTwoDay = today.minusDays(2);

        // 今天之前
        if (date.isBefore(today)) {

            // 2013年10月21日
            if (date.isBefore(today.withDayOfYear(1))) {
                dateLabel = date.toString("yyyy年M月d日");
            }
            // 10月21日
            else if (date.isBefore(preTwoDay)) {
                dateLabel = date.toString("M月d日");
            }
            // 前天
            else if (date.isBefore(today.minusDays(1))) {
                // The pattern has no pattern letters, so toString returns the word unchanged.
                dateLabel = date.toString("前天");
            }
            // 昨天
            else {
                dateLabel = date.toString("昨天");
            }
        }
        // 凌晨
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(6))) {
            dateLabel = date.toString("凌晨 HH:mm");
        }
        // 早上（上午）
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(12))) {
            dateLabel = date.toString("早上 HH:mm");
        }
        // 中午
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(13))) {
            dateLabel = date.toString("中午 HH:mm");
        }
        // 下午
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(18))) {
            dateLabel = date.toString("下午 HH:mm");
        }
        // 晚上
        else {
            dateLabel = date.toString("晚上 HH:mm");
        }
        return dateLabel;
    }

    /**
     * Joins a day prefix, present only for dates before today and ending in a space, with the
     * period word and HH:mm that every date gets, with no space between them. Example: yesterday
     * at 15:06 gives "昨天 下午15:06", and today at 08:30 gives "早上08:30".
     */
    public static String getDayAndTimeLabel(long dateTime) {
        DateTime date = new DateTime(dateTime);
        DateTime today = new DateTime().withTimeAtStartOfDay();
        StringBuilder dateLabel = new StringBuilder();

        // 今天之前
        if (date.isBefore(today)) {

            // 2013年10月21日
            if (date.isBefore(today.withDayOfYear(1))) {
                dateLabel.append(date.toString("yyyy年M月d日 "));
            }
            // 10月21日
            else if (date.isBefore(today.minusDays(2))) {
                dateLabel.append(date.toString("M月d日 "));
            }
            // 前天
            else if (date.isBefore(today.minusDays(1))) {
                dateLabel.append(date.toString("前天 "));
            }
            // 昨天
            else {
                dateLabel.append(date.toString("昨天 "));
            }
        }

        // 凌晨
        if (date.isBefore(date.withTimeAtStartOfDay().plusHours(6))) {
            dateLabel.append("凌晨");
        }
        // 早上（上午）
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(12))) {
            dateLabel.append("早上");
        }
        // 中午
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(13))) {
            dateLabel.append("中午");
        }
        // 下午
        else if (date.isBefore(date.withTimeAtStartOfDay().plusHours(18))) {
            dateLabel.append("下午");
        }
        // 晚上
        else {
            dateLabel.append("晚上");
        }
        dateLabel.append(date.toString("HH:mm"));
        return dateLabel.toString();
    }

    /**
     * 距今已有多长时间
     *
     * @param dateTime 毫秒时间戳
     * @return 10分钟前，昨天,2013-08-09
     */
    public static String getTimeAgo(long dateTime) {
        String dateLabel = "";
        DateTime now = new DateTime();
        DateTime date = new DateTime(dateTime);
        // yes holds midnight of the current day and separates day labels from minute and hour
        // counts.
        DateTime yes = new DateTime().withTimeAtStartOfDay();

        // 今天之前
        if (date.isBefore(yes)) {
            // Dates from earlier years use the numeric yyyy-MM-dd form; dates older than two days
            // in this year use month and day.
            if (date.isBefore(yes.withDayOfYear(1))) {
                dateLabel = date.toString("yyyy-MM-dd");
            } else if (date.isBefore(yes.minusDays(2))) {
                dateLabel = date.toString("M月d日");
            } else if (date.isBefore(yes.minusDays(1))) {
                dateLabel = date.toString("前天");
            }
            // 昨天
            else {
                dateLabel = date.toString("昨天");
            }
        } else {
            // Integer division floors the counts: 5,400,000 ms gives hour 1 ("1小时前"), and 120,000
            // ms gives hour 0 and minute 2 ("2分钟前"). A future timestamp gives a negative
            // difference and ends as 刚刚.
            long time = now.getMillis() - date.getMillis();
            long hour = time / 3600000;
            long minute = time / 60000;

            if (hour > 0) {
                dateLabel = String.valueOf(hour) + "小时前";
            } else if (minute > 0) {
                dateLabel = String.valueOf(minute) + "分钟前";
            } else {
                dateLabel = "刚刚";
            }
        }
        return dateLabel;
    }

    /**
     * 获取短日期
     *
     * @param dateTime 毫秒时间戳
     * @return 今天,昨天，24-10月
     */
    public static String getShortDayLabel(long dateTime) {
        String dateLabel;
        DateTime date = new DateTime(dateTime);
        DateTime today = new DateTime().withTimeAtStartOfDay();

        // The chosen string is used as the format pattern: the two words contain no pattern
        // letters and print as they are, while "dd-M月" prints day and month, for example "05-3月".
        if (date.isAfter(today)) {
            dateLabel = "今天";
        } else if (date.isBefore(today.minusDays(1))) {
            dateLabel = "dd-M月";
        } else {
            dateLabel = "昨天";
        }
        return date.toString(dateLabel);

    }

    /**
     * 格式化时间
     *
     * @param dateTime 毫秒时间戳
     * @param str      格式（yyyy/MM/dd）
     * @return 格式化后的时间
     */
    public static String formatDate(long dateTime, String str) {

        DateTime date = new DateTime(dateTime);

        // str is a Joda-Time pattern; a pattern Joda cannot parse makes toString throw
        // IllegalArgumentException.
        String dateFormat = date.toString(str);

        return dateFormat;
    }

}
