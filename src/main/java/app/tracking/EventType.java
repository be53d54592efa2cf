package app.tracking;

/**
 * Type of a tracked event.
 */
public enum EventType {
    CLICK
}
