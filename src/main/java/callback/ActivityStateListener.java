package callback;

/**
 * Told when the app as a whole goes to the foreground or the background.
 */
public interface ActivityStateListener {
    void onAppForeground();

    void onAppBackground();
}
