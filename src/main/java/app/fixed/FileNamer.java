package app.fixed;

/**
 * Names the log file for an entry. A namer that is not dynamic always gives the same name, so it
 * need not be asked again for every entry.
 */
public interface FileNamer {
    boolean isDynamic();

    String name(int level, long timestamp);
}
