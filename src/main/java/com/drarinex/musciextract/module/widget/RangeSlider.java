package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;

/**
 * A bar of tickCount steps (200) with a left and a right thumb. Dragging or moving a thumb changes
 * its index; the listener then gets both indices. The thumbs never cross. The thumb centres run
 * between the start and end padding (at least half a thumb in), so a strip laid out with margins
 * equal to that padding lies exactly between the thumbs at full range.
 */
public class RangeSlider extends View {
    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider slider, int leftIndex, int rightIndex);
    }

    private static final int TICK_COUNT = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final int frameColor;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT;
    private OnRangeChangeListener listener;
    // 0 none, 1 left thumb, 2 right thumb
    private int draggedThumb = 0;

    public RangeSlider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
        frameColor = context.getResources().getColor(R.color.home_accent, null);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    /** Centre x of the left thumb, in this view's pixels. */
    public float getLeftThumbX() {
        return xOfIndex(leftIndex);
    }

    public float getRightThumbX() {
        return xOfIndex(rightIndex);
    }

    /** Moves the left thumb by delta steps, kept between 0 and the right thumb. */
    public void moveLeftThumb(int delta) {
        setIndices(leftIndex + delta, rightIndex);
    }

    /** Moves the right thumb by delta steps, kept between the left thumb and the end. */
    public void moveRightThumb(int delta) {
        setIndices(leftIndex, rightIndex + delta);
    }

    private void setIndices(int left, int right) {
        left = Math.max(0, Math.min(left, rightIndex));
        right = Math.min(TICK_COUNT, Math.max(right, left));
        if (left == leftIndex && right == rightIndex) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChange(this, leftIndex, rightIndex);
        }
    }

    private float firstX() {
        return Math.max(getPaddingLeft(), thumbWidth / 2);
    }

    private float usableWidth() {
        return Math.max(1f, getWidth() - firstX() - Math.max(getPaddingRight(), thumbWidth / 2));
    }

    private float xOfIndex(int index) {
        return firstX() + index * usableWidth() / TICK_COUNT;
    }

    private int indexOfX(float x) {
        return Math.round((x - firstX()) * TICK_COUNT / usableWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float left = getLeftThumbX();
        float right = getRightThumbX();
        paint.setStyle(Paint.Style.FILL);
        // Outside the range (up to the strip's ends) is dimmed; the range itself gets a frame
        // joining the thumbs, in a colour that shows on the page and on video frames.
        paint.setColor(0x99000000);
        canvas.drawRect(xOfIndex(0), 0, left, h, paint);
        canvas.drawRect(right, 0, xOfIndex(TICK_COUNT), h, paint);
        paint.setColor(frameColor);
        canvas.drawRect(left, 0, right, h * 0.06f, paint);
        canvas.drawRect(left, h * 0.94f, right, h, paint);
        canvas.drawRect(left - thumbWidth / 2, 0, left + thumbWidth / 2, h, paint);
        canvas.drawRect(right - thumbWidth / 2, 0, right + thumbWidth / 2, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float toLeft = Math.abs(x - getLeftThumbX());
                float toRight = Math.abs(x - getRightThumbX());
                draggedThumb = toLeft < toRight || (toLeft == toRight && x < getLeftThumbX()) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveDragged(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveDragged(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveDragged(float x) {
        int index = indexOfX(x);
        if (draggedThumb == 1) {
            setIndices(index, rightIndex);
        } else if (draggedThumb == 2) {
            setIndices(leftIndex, index);
        }
    }
}
