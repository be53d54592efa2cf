package app.tracking;

/**
 * Action of a tracked event (NO_VALUE: none given).
 */
public enum EventAction {
    NO_VALUE
}
