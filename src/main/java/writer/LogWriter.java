package writer;

/**
 * Receives log entries: level (android.util.Log levels), tag and message.
 */
public interface LogWriter {
    void log(int level, String tag, String msg);
}
