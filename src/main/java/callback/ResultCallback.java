/*
 * Callback reporting a result as an integer and a string.
 */
package callback;

public interface ResultCallback {
    void onResult(int i, String str);
}
