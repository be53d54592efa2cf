/*
 * Formats timestamps as relative "ago" text and durations as day, hour and minute text. The
 * relative-time suffixes are read from app resources when the class is first initialized, so the
 * application context must be available by then.
 */
package app.media;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;

import java.text.SimpleDateFormat;

public class TimeFormatUtil {

    /**
     * Resolved once at class initialization; a later locale change does not update them.
     */
    public static final String JUST_NOW = BaseApplication.getContext().getResources().getString(R.string.time_format_just_now);
    public static final String SECONDS_AGO = BaseApplication.getContext().getResources().getString(R.string.time_format_seconds);
    public static final String MINUTES_AGO = BaseApplication.getContext().getResources().getString(R.string.time_format_minutes);
    public static final String HOURS_AGO = BaseApplication.getContext().getResources().getString(R.string.time_format_hours);
    public static final String DAYS_AGO = BaseApplication.getContext().getResources().getString(R.string.time_format_days);

    /**
     * 相对时间显示：刚刚 / 秒 / 分钟 / 小时 / 天，超过5天显示日期
     */
    public static String formatRelativeTime(long time) {
        // The pattern uses the default locale and is built on every call.
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");

        long currentTime;//现在的时间

        currentTime = System.currentTimeMillis();
        // Integer division truncates toward zero, so differences under one second, including up to
        // 999 ms in the future, give JUST_NOW; only times a full second or more ahead give
        // "unknown".
        long diffTime = (currentTime - time) / 1000;//传入进来的时间和现在时间的差

        if (diffTime < 0) {
            return "unknown";
        }

        if (diffTime == 0) {
            return JUST_NOW;
        }

        if (diffTime > 0 && diffTime < 60) {
            return diffTime + SECONDS_AGO;
        }

        if (diffTime >= 60 && diffTime < 60 * 60) {
            // Each unit is floored: 150 s gives 2 plus the minutes suffix.
            long minutes = diffTime / 60;
            return minutes + MINUTES_AGO;
        }

        if (diffTime >= 3600 && diffTime < 3600 * 24) {
            long hours = diffTime / 3600;
            return hours + HOURS_AGO;
        }

        // At 432000 s, five days, or more, the formatted date of the original timestamp is
        // returned instead.
        if (diffTime >= 86400 && diffTime < 86400 * 5) {
            long days = diffTime / 86400;
            return days + DAYS_AGO;
        }

        // > 5天显示日期
        return todayFormat.format(time);
    }

    public static String formatRemainingTime(long millis) {
        //毫秒->秒
        int seconds = (int) (millis / 1000);
        if (seconds > 0) {
            // Example 90061 s: second = 61 so minute = 1, hour = 3661 / 3600 = 1, day = 1, so the
            // day-and-hour form is returned.
            int second = seconds % 3600;
            long minute = second / 60;
            long hour = seconds % 86400 / 3600;
            long day = seconds / 60 / 60 / 24;
            if (day > 0) {
                return day + "天" + hour + "小时";
            } else if (hour > 0) {
                return hour + "小时" + minute + "分钟";
            } else {
                return minute + "分钟";
            }
        } else {
            // Reached for anything under one second, including negative input.
            return "到期";
        }
    }
}
