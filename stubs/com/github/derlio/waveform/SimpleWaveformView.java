// Stand-in for the not-served derlio waveform library (com.github.derlio.waveform.SimpleWaveformView): draws the per-step peaks of
// the audio loaded by app.waveform.WaveformLoader across the view's width, shades the part already played, and reports drags as
// a pixel offset from the view's left edge.
package com.github.derlio.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.waveform.WaveformLoader;

public class SimpleWaveformView extends View {
    public interface WaveformListener {
        void onScrolled(int scrollX);
    }

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WaveformLoader audioFile;
    private int playbackPosition = -1;
    private WaveformListener listener;

    public SimpleWaveformView(Context context) {
        this(context, null);
    }

    public SimpleWaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleWaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playedPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        restPaint.setColor(Color.rgb(0x9e, 0x9e, 0x9e));
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(2f);
    }

    public void setAudioFile(WaveformLoader audioFile) {
        this.audioFile = audioFile;
        invalidate();
    }

    /** Playback position in milliseconds; a negative value hides the cursor. */
    public void setPlaybackPosition(int milliseconds) {
        playbackPosition = milliseconds;
        invalidate();
    }

    public void setWaveformListener(WaveformListener listener) {
        this.listener = listener;
    }

    private long durationMs() {
        if (audioFile == null || audioFile.getSampleRate() <= 0) return 0;
        return (long) audioFile.getStepCount() * audioFile.getSamplesPerStep() * 1000L / audioFile.getSampleRate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (audioFile == null || audioFile.getPeaks() == null || width <= 0 || height <= 0) return;
        int[] peaks = audioFile.getPeaks();
        int max = 1;
        for (int peak : peaks) {
            max = Math.max(max, peak);
        }
        long duration = durationMs();
        float cursorX = duration > 0 && playbackPosition >= 0 ? playbackPosition * (float) width / duration : -1;
        float centerY = height / 2f;
        // One vertical line per pixel column; each column shows the largest peak of the steps it covers.
        for (int x = 0; x < width; x++) {
            int from = (int) ((long) x * peaks.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * peaks.length / width));
            int peak = 0;
            for (int i = from; i < to && i < peaks.length; i++) {
                peak = Math.max(peak, peaks[i]);
            }
            float half = peak / (float) max * centerY;
            canvas.drawLine(x, centerY - half, x, centerY + half, x <= cursorX ? playedPaint : restPaint);
        }
        if (cursorX >= 0) {
            canvas.drawLine(cursorX, 0, cursorX, height, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int x = (int) Math.max(0, Math.min(getWidth(), event.getX()));
            if (listener != null) listener.onScrolled(x);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
