package dateformat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the invite screen.
 */
public class DateFormatUtil {

    /** A time in milliseconds as "2024年01月02", for texts that append "日". */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
