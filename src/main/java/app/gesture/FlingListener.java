package app.gesture;

/**
 * Fling listener type taken by TouchGestureHandler.setFlingListener; the handler reports flings
 * through its GestureListener instead.
 */
interface FlingListener {
}
