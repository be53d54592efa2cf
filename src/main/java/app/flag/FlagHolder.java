/*
 * Mutable holder whose enabled flag callers read and change in place.
 */
package app.flag;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
