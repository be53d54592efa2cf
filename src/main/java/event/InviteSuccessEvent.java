package event;

/**
 * An invite code was accepted.
 */
public class InviteSuccessEvent {
}
