package app.tracking;

/**
 * Source of a tracked event (NO_VALUE: none given).
 */
public enum EventSource {
    NO_VALUE
}
