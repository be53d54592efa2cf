package swipe;

/**
 * Marks a holder that can host a swipe.
 */
public interface SwipeHostCompat {
}
