/*
 * Callback contract for a list gesture: start, swipe at a position, and move between positions.
 */
package app.ui.listener;

public interface SwipeCallback {

    void onStart();

    void onSwiped(int pos);

    /**
     * The boolean result reports back to the caller whether the move from src to target was
     * accepted.
     */
    boolean onMove(int src, int target);
}
