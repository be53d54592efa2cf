package retention;

import java.io.File;

/**
 * Decides which log files are old enough to be deleted.
 */
public interface Archiver {
    boolean isExpired(File file);
}
