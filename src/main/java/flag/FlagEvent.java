package flag;

/**
 * A feature flag changed.
 */
public class FlagEvent {
}
