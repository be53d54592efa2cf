/*
 * Maps seconds to pixels by the ratio width / totalSeconds. setDurations sets the window length
 * and the total, setSelectedStart places the window, setPlayedPosition moves the fill, and touches
 * drag the window. left holds the window start in pixels and selectedStart holds it in seconds. A
 * drag updates left on each move but converts it back to seconds only when the finger lifts. Each
 * change of left is reported to the listener as label margins.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A bar standing for the whole audio (totalSeconds) with a window as long as the video
 * (selectedSeconds) that the user drags along it. The played part of the window is filled.
 * Widths and offsets passed to the listener are in pixels of this view.
 */
public class MusicSeekView extends View {
    public interface OnSeekListener {
        /** leftOffset: window start in px; selectedWidth: window width in px. */
        void updateLabelMargins(int leftOffset, int selectedWidth);

        void onSeekStarted(int maxWidth, int selectedWidth, int left);

        void onSeekMoved(int maxWidth, int selectedWidth, int left);

        void onSeekEnded(int maxWidth, int selectedWidth, int left);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSeconds;
    private int totalSeconds;
    private int selectedStart;
    private int playedSeconds;
    private int left;
    private float downX;
    /**
     * downX and downLeft record the touch point and the window position at ACTION_DOWN, so each
     * move is an offset from where the drag began, not a running sum.
     */
    private int downLeft;
    private OnSeekListener listener;

    public MusicSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    /** Both in seconds: the window length and the whole length. */
    public void setDurations(int selectedSeconds, int totalSeconds) {
        this.selectedSeconds = selectedSeconds;
        this.totalSeconds = totalSeconds;
        requestLayout();
        invalidate();
    }

    /** Window start in seconds. */
    public void setSelectedStart(int seconds) {
        selectedStart = seconds;
        // With width 1000 px, totalSeconds 200 and selectedSeconds 30, the window is 150 px wide.
        // A start of 190 s maps to 950 px and is clamped to 850, so the window stays inside the
        // bar. The long product keeps seconds times width from overflowing int. Before layout the
        // width is 0, so left stays 0 until onSizeChanged runs this again.
        left = totalSeconds > 0 ? (int) ((long) seconds * getWidth() / totalSeconds) : 0;
        left = clampLeft(left);
        notifyLabels();
        invalidate();
    }

    /** Seconds played since the window start. */
    public void setPlayedPosition(int seconds) {
        playedSeconds = seconds;
        invalidate();
    }

    private int selectedWidth() {
        if (totalSeconds <= 0) {
            return getWidth();
        }
        // Capped at the view width, so a window longer than the whole audio fills the bar. With no
        // total known, the window covers the full width.
        return (int) Math.min(getWidth(), (long) selectedSeconds * getWidth() / totalSeconds);
    }

    private int clampLeft(int value) {
        return Math.max(0, Math.min(value, getWidth() - selectedWidth()));
    }

    private void notifyLabels() {
        if (listener != null) {
            listener.updateLabelMargins(left, selectedWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // left in pixels holds only for the width it was computed with, so it is recomputed from
        // the start in seconds.
        setSelectedStart(selectedStart);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        int width = selectedWidth();
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(0, h * 0.35f, getWidth(), h * 0.65f, paint);
        paint.setColor(0xFF90CAF9);
        canvas.drawRect(left, 0, left + width, h, paint);
        if (selectedSeconds > 0) {
            // The played fraction of the window, kept between 0 and 1. For example, 15 of 30 s
            // fills half the window, and a value past the window fills all of it.
            float played = Math.max(0, Math.min(1f, playedSeconds / (float) selectedSeconds));
            paint.setColor(0xFF1E88E5);
            canvas.drawRect(left, 0, left + width * played, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downLeft = left;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onSeekStarted(getWidth(), selectedWidth(), left);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                left = clampLeft(downLeft + (int) (event.getX() - downX));
                notifyLabels();
                invalidate();
                if (listener != null) {
                    listener.onSeekMoved(getWidth(), selectedWidth(), left);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                left = clampLeft(downLeft + (int) (event.getX() - downX));
                // With the numbers above, left 425 px gives 425 * 200 / 1000 = 85 s.
                selectedStart = getWidth() > 0 ? (int) ((long) left * totalSeconds / getWidth()) : 0;
                notifyLabels();
                invalidate();
                if (listener != null) {
                    listener.onSeekEnded(getWidth(), selectedWidth(), left);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
