/*
 * Supplies the same stored name on every call, ignoring the index and timestamp, and reports
 * itself as not dynamic.
 */
package app.fixed;

public class FixedText implements FileNamer {
    private final String value;

    public FixedText(String name) {
        this.value = name;
    }

    @Override
    public String name(int i, long ts) {
        return value;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }
}
