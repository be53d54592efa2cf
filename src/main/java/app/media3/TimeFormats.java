/*
 * Turns a time-format choice into a SimpleDateFormat pattern, a label and a sample value, and
 * formats millisecond durations for display. buildPattern assembles the pattern with the caller's
 * separator. getDisplayName and getExampleValue first normalize such a pattern back to the
 * "_"-separated keys of two static maps filled once during class initialization. When the key is
 * missing, they fall back to describeFormat or to formatting the current time.
 */
package app.media3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间格式化工具类
 * 提供时间格式的显示名称和示例值映射
 */
public class TimeFormats  {
    /**
     * Keys are normalized patterns shared by both maps; a later put with the same key replaces the
     * earlier label and example.
     */
    private static final Map<String, String> displayNames = new HashMap<>();
    private static final Map<String, String> exampleValues = new HashMap<>();
    static{
        // Runs after the map initializers above, because static initializers run in textual order,
        // so put finds both maps already created.
        initMaps();
    }
    
    /**
     * 规范化格式字符串：
     * 1. 将分隔符替换为 "_"
     * 2. 根据是否需要毫秒，处理 "SSS" 部分
     */
    private static String normalizeFormat(String baseFormat, String separator, boolean isMillisecond) {
        // Maps the separator back to "_" so lookups match the keys. For example,
        // "yyyy-MM-dd-HH-mm-ss-SSS" with "-" and no milliseconds gives "yyyy_MM_dd_HH_mm_ss". When
        // milliseconds are wanted and missing, SSS is appended with no separator, so "HHmmss"
        // becomes "HHmmssSSS". An empty separator leaves the pattern as it is.
        String format = separator.isEmpty() ? baseFormat : baseFormat.replace(separator, "_");
        
        // 处理毫秒部分
        if (!isMillisecond && format.contains("SSS")) {
            // 不使用毫秒时，替换相关模式中的 SSS
            if (format.endsWith("_SSS")) {
                // 如果以 _SSS 结尾，直接移除
                format = format.substring(0, format.length() - 4);
            } else if (format.contains("_SSS")) {
                // 如果包含 _SSS，移除整个 _SSS
                format = format.replace("_SSS", "");
            } else {
                // 如果只有 SSS，移除 SSS
                format = format.replace("SSS", "");
            }
        } else if (isMillisecond && !format.contains("SSS")) {
            // 使用毫秒时，在格式末尾追加 SSS
            format += "SSS";
        }
        
        // With an empty separator no "_" is inserted, so a compact "HHmmss" with milliseconds
        // becomes "HHmmssSSS", which is not a key here and goes to the fallbacks.
        return format;
    }
    
    /**
     * 将毫秒时长格式化为 mm:ss 或 h:mm:ss
     */
    public static String formatDuration(long time) {
        // Zero and negative durations both show "00:00".
        if(time <= 0){
            return "00:00";
        }
        //处理毫秒
        long mms = time % 1000;
        //处理秒
        time /= 1000;
        // Example: 3725000 ms is 3725 s, giving 5 seconds, 2 minutes and 1 hour, so "1:02:05";
        // 65000 ms gives "01:05". Hours are not wrapped at 24, and the division drops the leftover
        // milliseconds.
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 根据时间格式描述分析其含义
     */
    private static String describeFormat(String format) {
        // Checks are case-sensitive substring tests: "yyyy_MM_dd" counts as a date, "HHmmss" as a
        // time, and "ddSSS" as a custom format.
        if (format.contains("yyyy") && format.contains("MM") && format.contains("dd")) {
            if (format.contains("HH") && format.contains("mm") && format.contains("ss")) {
                return "完整时间";
            } else {
                return "日期";
            }
        } else if (format.contains("HH") && format.contains("mm") && format.contains("ss")) {
            return "时间";
        }
        return "自定义格式";
    }

    /**
     * An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is caught so
     * that the pattern text itself is returned instead of a time.
     */
    private static String formatNow(String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(new Date());
        } catch (Exception e) {
            return pattern;
        }
    }

    /**
     * 获取显示名称（规范化后查表；未命中时自动分析）
     */
    public static String getDisplayName(String baseFormat, String separator, boolean isMillisecond) {
        // Example: "yyyy-MM-dd-HH-mm-ss-SSS" with "-" and milliseconds normalizes to
        // "yyyy_MM_dd_HH_mm_ss_SSS", a stored key, so its label comes from the map.
        String format = normalizeFormat(baseFormat, separator, isMillisecond);
        String displayName = displayNames.get(format);
        return displayName != null ? displayName : describeFormat(format);
    }

    /**
     * 获取示例值
     * @param baseFormat 基础格式模式
     * @return 示例值，未找到返回当前时间
     */
    public static String getExampleValue(String baseFormat, String separator, boolean isMillisecond) {
        String format = normalizeFormat(baseFormat, separator, isMillisecond);
        String exampleValue = exampleValues.get(format);
        // The stored example uses "_", which is swapped for the separator: with "-" the sample
        // "231234_123" becomes "231234-123", and with an empty separator the underscores are
        // removed.
        if (exampleValue != null) {
            // 示例值也使用相同的分隔符替换
            return exampleValue.replace("_", separator);
        }
        
        // 如果没有预定义的示例值，返回当前时间
        return formatNow(format);
    }

    // ========== 初始化 ==========
    private static void initMaps() {
        // ---- 毫秒级格式 ----
        put("yyyyMMdd_ssSSS", "年月日+秒+毫秒", "20240721_231234");
        put("yyyy_MM_dd_HH_mm_ss_SSS", "完整时间+下划线", "2024_07_21_23_12_34_123");
        put("MM_dd_yyyy_HH_mm_ss_SSS", "月日年+下划线", "07_21_2024_23_12_34_123");
        // These two lines share a key, so the second label replaces the first; the three
        // "yyyyMMddHHmmss" entries below do the same, and the last one wins.
        put("yyyyMMddHHmmss_SSS", "紧凑完整时间", "20240721231234_123");
        put("yyyyMMddHHmmss_SSS", "年月日时分秒+毫秒", "20240721231234_123");
        put("HHmmss_SSS", "时分秒+毫秒", "231234_123");
        put("yyyyMMddHHmmssSSS", "完整时间紧凑", "20240721231234123");
        put("ddSSS", "日+毫秒", "21123");

        // ---- 秒级格式 ----
        put("yyyyMMdd_ss", "年月日+秒", "20240721_23");
        put("yyyy_MM_dd_HH_mm_ss", "完整时间+下划线", "2024_07_21_23_12_34");
        put("MM_dd_yyyy_HH_mm_ss", "月日年+下划线", "07_21_2024_23_12_34");
        put("yyyyMMddHHmmss", "紧凑完整时间", "20240721231234");
        put("yyyyMMddHHmmss", "年月日时分秒", "20240721231234");
        put("HHmmss", "时分秒", "231234");
        put("yyyyMMddHHmmss", "完整时间紧凑", "20240721231234");
        put("dd", "日", "21");
    }
    
    /**
     * 构建时间格式模式
     * @param selectedTimePattern 选择的时间格式索引
     * @param mExUnitSeparator 间隔符
     * @param milliEnabled 是否启用毫秒
     * @param data 为 "1" 时不使用毫秒
     * @return 构建的时间格式模式
     */
    public static String buildPattern(int selectedTimePattern, String mExUnitSeparator, boolean milliEnabled, String data) {
        // Data "1" turns milliseconds off even when they are enabled. Cases 1 to 5 join SSS with
        // the separator, while 0, 6 and 7 append it directly. For example, case 1 with "-" gives
        // "yyyy-MM-dd-HH-mm-ss-SSS", and case 0 with "-" gives "yyyyMMdd-ssSSS", which normalizes
        // to the key "yyyyMMdd_ssSSS".
        boolean useMs = milliEnabled && !"1".equals(data);
        String ms = useMs ? "SSS" : "";
        switch (selectedTimePattern) {
            case 1: return "yyyy" + mExUnitSeparator + "MM" + mExUnitSeparator + "dd" + mExUnitSeparator +
                    "HH" + mExUnitSeparator + "mm" + mExUnitSeparator + "ss" + (useMs ? (mExUnitSeparator + "SSS") : "");
            case 2: return "MM" + mExUnitSeparator + "dd" + mExUnitSeparator + "yyyy" + mExUnitSeparator +
                    "HH" + mExUnitSeparator + "mm" + mExUnitSeparator + "ss" + (useMs ? (mExUnitSeparator + "SSS") : "");
            case 3: return "yyyyMMddHHmmss" + (useMs ? (mExUnitSeparator + "SSS") : "");
            case 4: return "yyyyMMddHHmmss" + (useMs ? (mExUnitSeparator + "SSS") : "");
            case 5: return "HHmmss" + (useMs ? (mExUnitSeparator + "SSS") : "");
            case 6: return "yyyyMMddHHmmss" + ms;
            case 7: return "dd" + ms;
            // Index 0 and any index outside 1 to 7 give the date-plus-seconds pattern.
            case 0:
            default:
                return "yyyyMMdd" + mExUnitSeparator + "ss" + ms;
        }
    }
    
    /**
     * Writes the label and the example under the same key, which keeps the two maps' key sets
     * identical.
     */
    private static void put(String template, String displayName, String exampleValue) {
        displayNames.put(template, displayName);
        exampleValues.put(template, exampleValue);
    }
}
