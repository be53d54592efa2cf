/*
 * Turns raw MotionEvents into scale and fling callbacks on a GestureListener. Each event goes
 * first to a ScaleGestureDetector, which reports the pinch factor and focus point. It then goes
 * through a pointer state machine that follows one active pointer, decides when single-finger
 * movement passes the system touch slop, and feeds a VelocityTracker while dragging. On ACTION_UP
 * after a drag, a velocity at or above the system minimum fling speed is reported as a fling. The
 * tracker is obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so events are
 * expected in the usual down, move, up order.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureHandler {

    private static final int INVALID_POINTER = -1;

    private final ScaleGestureDetector mScaleDetector;

    /**
     * Position of the active pointer at ACTION_DOWN or at the last move accepted as a drag;
     * movement deltas are measured from here.
     */
    private float mLastX;
    private float mLastY;

    private final float mTouchSlop;
    private final float mMinimumVelocity;

    private boolean mIsDragging;

    private int mActivePointerId = INVALID_POINTER;
    /**
     * Recomputed from mActivePointerId at the end of every event, so the position reads during an
     * event use the index found for the previous one.
     */
    private int mActivePointerIndex = 0;
    private VelocityTracker mVelocityTracker;

    private GestureListener gestureListener;

    TouchGestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        gestureListener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false leaves the step unconsumed, so the listener is not called and
                // the detector measures the next factor from the last accepted span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;
                if (scaleFactor >= 0) {
                    gestureListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            // Returning true is what lets the detector go on to deliver onScale for this gesture.
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                detector.getScaleFactor();
            }
        };
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    public boolean isScaleInProgress() {
        return mScaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Both handlers always run, scale first; handlePointerEvent always returns true, so the
        // result is the scale detector's answer.
        try {
            boolean scaleHandled = mScaleDetector.onTouchEvent(ev);
            boolean pointerHandled = handlePointerEvent(ev);
            return scaleHandled && pointerHandled;
        } catch (Exception e) {
            // Touch handling errors are ignored; the event counts as not consumed
        }

        return false;
    }

    public void setScaleListener(ScaleListener listener) {
    }

    public void setFlingListener(FlingListener listener) {
    }

    private float getActiveX(MotionEvent ev) {
        // If getX throws for the stored index, such as -1 after the tracked pointer left, the read
        // falls back to the event's first pointer.
        try {
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean handlePointerEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking drops the pointer-index bits, so ACTION_POINTER_UP matches whichever finger was
        // lifted.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);

                // A fresh tracker per gesture; it receives the down event so velocity is measured
                // from the gesture start.
                mVelocityTracker = VelocityTracker.obtain();
                if(null != mVelocityTracker) {
                    mVelocityTracker.addMovement(ev);
                }

                mLastX = getActiveX(ev);
                mLastY = getActiveY(ev);
                mIsDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final int pointerCount = ev.getPointerCount();
                final float dx = x - mLastX;
                final float dy = y - mLastY;
                if (!mIsDragging) {
                    // With a slop of 16 px, dx 10 and dy 12 give about 15.6 and stay below it,
                    // while dx 12 and dy 12 give about 17 and start the drag. Once set it stays
                    // set until a multi-finger move or the next down.
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                // 双指滑动直接消除
                if(pointerCount > 1) {
                    // Clearing it on every multi-finger move stops drag and velocity updates while
                    // pinching; the slop test then restarts from the last stored point.
                    mIsDragging = false;
                }

                if (mIsDragging) {

                    // The stored point only advances during a drag, so before the drag starts the
                    // slop is measured against the down position as a whole.
                    mLastX = x;
                    mLastY = y;

                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the tracker without any fling; mIsDragging is left as is until
                // the next ACTION_DOWN resets it.
                mActivePointerId = INVALID_POINTER;
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER;
                // A fling needs both a drag and a live tracker, so a tap that never passed the
                // slop never flings.
                if (mIsDragging && null != mVelocityTracker) {

                    mLastX = getActiveX(ev);
                    mLastY = getActiveY(ev);

                    // Compute velocity in pixels per second
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);

                    final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();

                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // The larger axis decides: with a minimum of 50, vX -30 and vY 60 fling
                        // because 60 ≥ 50. Both components are negated before reporting, and the
                        // start point is the lift-off position.
                        gestureListener.onFling(mLastX, mLastY, -vX, -vY);
                    }
                }

                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // With two fingers this picks the one still down; the last point moves to it
                    // so the next delta does not jump between fingers.
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastX = ev.getX(newPointerIndex);
                    mLastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // After up or cancel the id is invalid and pointer id 0 is looked up instead; an id not
        // present yields -1, which the getActive fallbacks handle.
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER ? mActivePointerId : 0);
        return true;
    }
}
