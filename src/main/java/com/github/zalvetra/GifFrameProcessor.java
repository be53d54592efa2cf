package com.github.zalvetra;

import android.graphics.Bitmap;

/**
 * Receives the decoded frames of {@link GifFrameSource#processFrames}, in order. The frame is
 * recycled after the call returns. Returning false stops decoding.
 */
public interface GifFrameProcessor {
    boolean onFrame(Bitmap frame, int index, int frameCount, int delayMs);
}
