/*
 * Maps an exchange status code to a fixed display label and formats a millisecond timestamp as a
 * year-month-day date.
 */
package exchange;

import java.text.SimpleDateFormat;

public class ExchangeStatusUtils {
    public static String getStatusText(int status) {
        switch (status) {
            case 2:
                return "已兑换";
            case 3:
                return "已过期";
            default:
                // Any code other than 2 or 3 gets this default label.
                return "兑换奖励";
        }
    }

    public static String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The long is boxed and taken as epoch milliseconds, formatted in the default time zone.
        return sdf.format(timestamp);
    }
}
