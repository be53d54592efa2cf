package listener;

/**
 * Marks the end of a drag in a Discover feature list. The feature adapters keep it; the Discover
 * page passes an empty one.
 */
public interface EndDragListener {
}
