package app.gesture;

/**
 * Scale listener type taken by TouchGestureHandler.setScaleListener; the handler reports scale
 * through its GestureListener instead.
 */
interface ScaleListener {
}
