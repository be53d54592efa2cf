package swipe;

/**
 * Marks a holder that lays out its own swipe content.
 */
public interface CustomHolderContract {
}
