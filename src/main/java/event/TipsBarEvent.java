package event;

/**
 * Shows or hides the Discover tab's tips bar.
 */
public class TipsBarEvent {
    public boolean hide;
}
