package format;

/**
 * Turns one log entry into the line that is written.
 */
public interface LogFormatter {
    CharSequence format(long time, int level, String tag, String msg);
}
