package com.github.zalvetra;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link GifFrameSource#buildPreview} gives: the kept frames (the caller recycles them), their
 * size, the step between kept frames, the source's frame count and its whole duration.
 */
public class GifPreviewResult {
    public final List<Bitmap> frames = new ArrayList<>();
    public int sourceFrameCount;
    public int width;
    public int height;
    public int sampleStep = 1;
    public long durationMs;
}
