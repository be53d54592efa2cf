/*
 * Fluent builder for Event: each setter stores one value and returns the builder, and build copies
 * the current values into a new Event.
 */
package app.tracking;

public class EventBuilder {
    /**
     * Defaults used when a setter is not called: id 0, empty label and category, NO_VALUE action
     * and source, CLICK type, value 0.
     */
    public long eventId = 0;
    public String label = "";
    public String category = "";
    public EventAction action = EventAction.NO_VALUE;
    public EventSource source = EventSource.NO_VALUE;
    public EventType type = EventType.CLICK;
    public long value = 0;

    public EventBuilder setType(EventType type) {
        this.type = type;
        return  this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return  this;
    }


    public EventBuilder setValue(long value) {
        this.value = value;
        return  this;
    }

    public EventBuilder setAction(EventAction action) {
        this.action = action;
        return  this;
    }

    public EventBuilder setSource(EventSource source) {
        this.source = source;
        return  this;
    }

    public EventBuilder setCategory(String category) {
        this.category = category;
        return  this;
    }

    public EventBuilder setEventId(long id) {
        this.eventId = id;
        return  this;
    }

    /**
     * Builds a new Event on each call; the builder keeps its values, so it can be reused to build
     * similar events.
     */
    public Event build() {
        return  new Event(eventId, label, category, action,source, type, value);
    }
}
