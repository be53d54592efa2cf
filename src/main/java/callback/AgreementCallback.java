package callback;

/**
 * The user's answer to the privacy agreement dialog.
 */
public interface AgreementCallback {
    void onAgree();

    void onDisagree();
}
