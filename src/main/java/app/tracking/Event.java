/*
 * Tracking event data: an id, label, category, action, source, type and numeric value, set once
 * through the constructor, usually from EventBuilder. The fields are public and not final, so
 * holders can still change them.
 */
package app.tracking;

public class Event {
    public long eventId;
    public String label;
    public String category;
    public EventAction action;
    public EventSource source;
    public EventType type;
    public long value;

    /**
     * Arguments are assigned in the same order as the parameters; label and category are both
     * Strings, so swapping them would compile without error.
     */
    public Event(long eventId, String label, String category, EventAction action,EventSource source, EventType type, long value) {
        this.eventId = eventId;
        this.label = label;
        this.category = category;
        this.action = action;
        this.source = source;
        this.type = type;
        this.value = value;
    }

    public EventType getType() {
        return type;
    }
    public String getLabel() {
        return label;
    }
    public long getValue() {
        return value;
    }
    public EventAction getAction() {
        return action;
    }
    public EventSource getSource() {
        return source;
    }
    public String getCategory() {
        return category;
    }

    public long getEventId() {
        return eventId;
    }
}
