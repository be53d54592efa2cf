/*
 * Callback contract through which touch handling reports pinch scale, fling and drag gestures.
 */
package app.gesture;

interface GestureListener {

    void onScale(float scaleFactor, float px, float py);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onDrag(float dx, float dy);
}
