package com.github.zalvetra;

/**
 * Limits for {@link GifFrameSource#buildPreview}: frames are downscaled to fit maxWidth x maxHeight,
 * and at most maxFrames frames, taking at most maxMemoryBytes as ARGB_8888, are kept.
 */
public class GifFrameOptions {
    public int maxWidth = 480;
    public int maxHeight = 480;
    public int maxFrames = 30;
    public long maxMemoryBytes = 32L * 1024L * 1024L;
}
