/*
 * Single-method callback receiving an integer type and a string.
 */
package app.invite.callback;

@FunctionalInterface
public interface TextListener {

    void onText(int type, String text);

}
