/*
 * Loads a GIF file into memory, parses its header with Glide's GIF decoder library, and decodes
 * frames in three ways: a downsampled, frame-skipping preview with optional color keying, a list
 * of full-size bitmaps handed to the caller, or a streaming pass that gives each full-size frame
 * to a callback. A separate static scan looks for the transparency flag in graphic control
 * extensions by walking the raw block layout without decoding any pixels. Instances come only from
 * open, which returns null unless the header parses with status 0 and reports at least one frame.
 * Each decode method builds its own decoder over the shared bytes and header and clears it in
 * finally, so the methods can be called repeatedly on one instance.
 */
package com.github.zalvetra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.log.Logger;

public class GifFrameSource {

    private static final String TAG = "GifFrameSource";
    /**
     * Replaces zero or negative frame delays in safeDelay, so it affects both the preview duration
     * total and the delay passed to the processor.
     */
    private static final int DEFAULT_FRAME_DELAY_MS = 100;

    private final GifHeader mHeader;
    /**
     * Whole file contents, wrapped in a new ByteBuffer by each decode call so no two decoders
     * share a buffer position.
     */
    private final byte[] mData;
    private final String mPath;

    private GifFrameSource(String path, byte[] data, GifHeader header) {
        this.mPath = path;
        this.mData = data;
        this.mHeader = header;
    }

    public GifHeader getHeader() {
        return mHeader;
    }

    /**
     * Doubles the sample size until both integer-divided dimensions fit, so the result is always a
     * power of two; e.g. 1000x600 with limits 300x300 goes 1 (1000 too wide), 2 (500 too wide), 4
     * (250x150 fits) and returns 4. Limits below 1 are raised to 1, so the loop still ends once
     * the divided sizes fall to 1 or less.
     */
    private static int calculateSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int safeMaxWidth = Math.max(1, maxWidth);
        int safeMaxHeight = Math.max(1, maxHeight);
        int sampleSize = 1;
        while ((width / sampleSize) > safeMaxWidth || (height / sampleSize) > safeMaxHeight) {
            sampleSize *= 2;
        }
        return Math.max(1, sampleSize);
    }

    /**
     * Takes the larger of a step from the frame cap and a step from the memory budget at 4 bytes
     * per pixel; e.g. 100 frames, maxFrames 30 gives ceil(3.33) = 4, and 200x100 frames (80000
     * bytes) with a 2000000-byte budget allow 25 frames, giving ceil(100/25) = 4, so 4 is
     * returned.
     */
    private static int calculateSampleStep(int frameCount, int maxFrames, int frameWidth, int frameHeight, long maxMemoryBytes) {
        int safeMaxFrames = Math.max(1, maxFrames);
        int step = Math.max(1, (int) Math.ceil(frameCount / (double) safeMaxFrames));
        long bytesPerFrame = Math.max(1L, (long) frameWidth * (long) frameHeight * 4L);
        // A budget smaller than one frame still counts as one frame, so memoryBoundFrames is at
        // least 1 and the step never exceeds frameCount.
        int memoryBoundFrames = Math.max(1, (int) (Math.max(bytesPerFrame, maxMemoryBytes) / bytesPerFrame));
        int memoryBoundStep = Math.max(1, (int) Math.ceil(frameCount / (double) memoryBoundFrames));
        return Math.max(step, memoryBoundStep);
    }

    /**
     * The low three bits N give 2^(N+1) RGB entries of 3 bytes each; e.g. N = 7 means 256 entries,
     * 768 bytes.
     */
    private static int colorTableByteSize(int packedFields) {
        return 3 * (1 << ((packedFields & 0x7) + 1));
    }

    /**
     * Draws into a new ARGB_8888 bitmap so the copy outlives the decoder's frame, then sets every
     * pixel whose exact ARGB value is in the set to transparent. Any exception or OutOfMemoryError
     * frees the partial copy and returns null, and the caller then just leaves that frame out.
     */
    private static Bitmap copyForPreview(Bitmap source, HashSet<Integer> transparentColors) {
        Bitmap frame = null;
        try {
            frame = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawBitmap(source, 0f, 0f, new Paint(Paint.FILTER_BITMAP_FLAG));
            if (transparentColors != null && transparentColors.size() > 0) {
                int width = frame.getWidth();
                int height = frame.getHeight();
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        if (transparentColors.contains(frame.getPixel(x, y))) {
                            frame.setPixel(x, y, Color.TRANSPARENT);
                        }
                    }
                }
            }
            return frame;
        } catch (OutOfMemoryError | Exception ignore) {
            recycle(frame);
            return null;
        }
    }

    /**
     * Quickly checks whether a GIF file contains at least one transparent frame.
     */
    public static boolean hasTransparentFrame(String path) throws IOException {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.exists() || !file.isFile()) return false;

        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] signature = new byte[6];
            // A file shorter than the six signature bytes throws EOFException here instead of
            // returning false.
            readFully(inputStream, signature, 0, signature.length);
            if (!isGifSignature(signature)) return false;

            // Logical Screen Descriptor: width and height, packed fields, background color and aspect ratio.
            skipFully(inputStream, 4);
            // Byte 5 of the descriptor; bit 0x80 says a global color table follows the remaining
            // two bytes.
            int packedFields = readUnsignedByte(inputStream);
            // Background color index and pixel aspect ratio.
            skipFully(inputStream, 2);
            if ((packedFields & 0x80) != 0) {
                skipFully(inputStream, colorTableByteSize(packedFields));
            }

            // Walks top-level blocks until it meets a transparency flag, the trailer, end of
            // stream or a byte that is not a known block introducer.
            while (true) {
                int blockType = inputStream.read();
                // End of stream or trailer.
                if (blockType == -1 || blockType == 0x3B) return false;

                if (blockType == 0x21) {
                    // Extension block; 0xF9 is the graphic control label.
                    int extensionLabel = readUnsignedByte(inputStream);
                    // For a graphic control extension the fixed block is consumed by
                    // readGraphicControlHasTransparency and the following skipSubBlocks reads its
                    // zero terminator; for any other extension skipSubBlocks skips its data
                    // sub-blocks directly.
                    if (extensionLabel == 0xF9
                            && readGraphicControlHasTransparency(inputStream)) {
                        return true;
                    }
                    skipSubBlocks(inputStream);
                } else if (blockType == 0x2C) {
                    // Image separator.
                    skipImageBlock(inputStream);
                } else {
                    // Any unrecognized introducer ends the scan with false rather than an
                    // exception.
                    return false;
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Accepts only the GIF87a and GIF89a signatures.
     */
    private static boolean isGifSignature(byte[] header) {
        return header != null
                && header.length == 6
                && header[0] == 'G'
                && header[1] == 'I'
                && header[2] == 'F'
                && header[3] == '8'
                && (header[4] == '7' || header[4] == '9')
                && header[5] == 'a';
    }

    /**
     * Returns null for an empty path, a missing file, an empty file or a header that fails to
     * parse or has no frames; read errors still propagate as IOException.
     */
    public static GifFrameSource open(String path) throws IOException {
        if (TextUtils.isEmpty(path)) return null;
        File file = new File(path);
        if (!file.exists()) return null;

        byte[] data = readFileBytes(path);
        if (data.length <= 0) return null;

        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header == null || header.getStatus() != 0 || header.getNumFrames() <= 0) return null;
        return new GifFrameSource(path, data, header);
    }

    /**
     * Sizes the buffer from File.length and reads until it is full or the stream ends; if fewer
     * bytes arrive, a truncated copy is returned. Files longer than Integer.MAX_VALUE bytes throw
     * before any allocation.
     */
    private static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        long fileSize = file.length();
        if (fileSize <= 0L) return new byte[0];
        if (fileSize > Integer.MAX_VALUE) throw new IOException("Gif file is too large:" + fileSize);

        int length = (int) fileSize;
        byte[] data = new byte[length];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int offset = 0;
            while (offset < length) {
                int read = inputStream.read(data, offset, length - offset);
                if (read == -1) break;
                offset += read;
            }
            return offset == length ? data : Arrays.copyOf(data, offset);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked; running out before length bytes
     * throws EOFException.
     */
    private static void readFully(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = inputStream.read(buffer, offset + total, length - total);
            if (read == -1) throw new EOFException();
            total += read;
        }
    }

    /**
     * Reads the sub-block size, then the packed byte whose bit 0 is the transparent color flag,
     * and skips the remaining blockSize - 1 bytes so the stream sits at the block terminator.
     */
    private static boolean readGraphicControlHasTransparency(InputStream inputStream) throws IOException {
        int blockSize = readUnsignedByte(inputStream);
        if (blockSize <= 0) return false;

        int packedFields = readUnsignedByte(inputStream);
        skipFully(inputStream, blockSize - 1L);
        return (packedFields & 0x1) != 0;
    }

    /**
     * Turns end of stream into EOFException so callers never have to check for -1.
     */
    private static int readUnsignedByte(InputStream inputStream) throws IOException {
        int value = inputStream.read();
        if (value == -1) throw new EOFException();
        return value & 0xFF;
    }

    /**
     * Tolerates null and already recycled bitmaps, so it can be called on any list entry or
     * decoder frame.
     */
    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static void recycleAll(List<Bitmap> frames) {
        if (frames == null) return;
        for (int i = 0; i < frames.size(); i++) {
            recycle(frames.get(i));
        }
    }

    private static int safeDelay(int delayMs) {
        return delayMs <= 0 ? DEFAULT_FRAME_DELAY_MS : delayMs;
    }

    /**
     * InputStream.skip may return 0 without being at the end, so a single read decides between end
     * of stream (throw) and a one-byte step forward.
     */
    private static void skipFully(InputStream inputStream, long byteCount) throws IOException {
        long total = 0;
        while (total < byteCount) {
            long skipped = inputStream.skip(byteCount - total);
            if (skipped <= 0) {
                if (inputStream.read() == -1) throw new EOFException();
                skipped = 1;
            }
            total += skipped;
        }
    }

    /**
     * The 9 descriptor bytes are left, top, width and height at two bytes each plus the packed
     * byte at index 8, whose bit 0x80 marks a local color table.
     */
    private static void skipImageBlock(InputStream inputStream) throws IOException {
        byte[] imageDescriptor = new byte[9];
        readFully(inputStream, imageDescriptor, 0, imageDescriptor.length);
        int packedFields = imageDescriptor[8] & 0xFF;
        if ((packedFields & 0x80) != 0) {
            skipFully(inputStream, colorTableByteSize(packedFields));
        }
        // LZW minimum code size.
        readUnsignedByte(inputStream);
        skipSubBlocks(inputStream);
    }

    /**
     * Each sub-block is a size byte followed by that many bytes; a size of zero ends the chain.
     */
    private static void skipSubBlocks(InputStream inputStream) throws IOException {
        while (true) {
            int blockSize = readUnsignedByte(inputStream);
            if (blockSize <= 0) return;
            skipFully(inputStream, blockSize);
        }
    }

    private static HashSet<Integer> toColorSet(List<Integer> colors) {
        // Returns null for an empty list so copyForPreview skips the per-pixel scan.
        if (colors == null || colors.size() <= 0) return null;
        return new HashSet<>(colors);
    }

    /**
     * Decodes every frame in order, since GIF frames can draw over earlier ones, and keeps copies
     * of only every sampleStep-th frame. On failure the kept frames are recycled and removed, but
     * width, height, sampleStep and the duration counted so far stay in the returned result, which
     * is never null.
     */
    public GifPreviewResult buildPreview(GifFrameOptions options, List<Integer> transparentColors) {
        GifFrameOptions opts = options == null ? new GifFrameOptions() : options;
        GifPreviewResult result = new GifPreviewResult();
        result.sourceFrameCount = mHeader.getNumFrames();

        int sampleSize = calculateSampleSize(mHeader.getWidth(), mHeader.getHeight(), opts.maxWidth, opts.maxHeight);
        StandardGifDecoder gifDecoder = null;

        try {
            gifDecoder = new StandardGifDecoder(new RecyclingBitmapProvider(), mHeader, ByteBuffer.wrap(mData), sampleSize);
            // These are the decoder's sampled dimensions, not the header's full size.
            result.width = gifDecoder.getWidth();
            result.height = gifDecoder.getHeight();

            int frameCount = mHeader.getNumFrames();
            // Uses the sampled size so the memory budget matches the preview bitmaps actually
            // kept.
            result.sampleStep = calculateSampleStep(frameCount, opts.maxFrames, gifDecoder.getWidth(), gifDecoder.getHeight(), opts.maxMemoryBytes);
            HashSet<Integer> transparentColorSet = toColorSet(transparentColors);

            for (int i = 0; i < frameCount; i++) {
                gifDecoder.advance();
                int delayMs = safeDelay(gifDecoder.getDelay(i));
                // Delays of skipped frames are still added, so duration covers the whole
                // animation; e.g. 10 frames of 100 ms with step 4 give 1000 ms and keep frames 0,
                // 4 and 8.
                result.durationMs += delayMs;

                Bitmap frame = gifDecoder.getNextFrame();
                if (frame == null) continue;
                if (i % result.sampleStep == 0) {
                    Bitmap previewFrame = copyForPreview(frame, transparentColorSet);
                    if (previewFrame != null) {
                        result.frames.add(previewFrame);
                    }
                }
                // With the recycling provider the decoder's frame is freed once copied; only the
                // copy stays in the result.
                recycle(frame);
            }
        } catch (OutOfMemoryError error) {
            Logger.error(TAG, "buildPreview oom, path=" + mPath + ", error=" + error.getMessage());
            recycleAll(result.frames);
            result.frames.clear();
        } catch (Exception e) {
            Logger.error(TAG, "buildPreview failed, path=" + mPath + ", error=" + e.getMessage());
            recycleAll(result.frames);
            result.frames.clear();
        } finally {
            if (gifDecoder != null) {
                gifDecoder.clear();
            }
        }
        return result;
    }

    /**
     * Decodes every frame at its original GIF size without sampling.
     */
    public ArrayList<Bitmap> decodeFrames() {
        // Uses the non-recycling provider so the decoder never recycles bitmaps it has returned;
        // the caller must recycle the list. Any failure recycles what was collected and returns an
        // empty list.
        ArrayList<Bitmap> frames = new ArrayList<>();
        StandardGifDecoder gifDecoder = null;

        try {
            gifDecoder = new StandardGifDecoder(new NonRecyclingBitmapProvider(), mHeader, ByteBuffer.wrap(mData), 1);
            int frameCount = mHeader.getNumFrames();
            for (int i = 0; i < frameCount; i++) {
                gifDecoder.advance();
                Bitmap frame = gifDecoder.getNextFrame();
                if (frame != null && !frame.isRecycled()) {
                    frames.add(frame);
                }
            }
        } catch (OutOfMemoryError error) {
            Logger.error(TAG, "decodeFrames oom, path=" + mPath + ", error=" + error.getMessage());
            recycleAll(frames);
            frames.clear();
        } catch (Exception e) {
            Logger.error(TAG, "decodeFrames failed, path=" + mPath + ", error=" + e.getMessage());
            recycleAll(frames);
            frames.clear();
        } finally {
            if (gifDecoder != null) {
                gifDecoder.clear();
            }
        }
        return frames;
    }

    /**
     * Decodes frames in GIF order and sends each full-size frame to the callback.
     */
    public boolean processFrames(GifFrameProcessor processor) {
        // Returns false for a null processor, when the processor asks to stop, or on any error, so
        // callers cannot tell these apart; true means the loop reached the last frame.
        if (processor == null) return false;

        StandardGifDecoder gifDecoder = null;

        try {
            gifDecoder = new StandardGifDecoder(new RecyclingBitmapProvider(), mHeader, ByteBuffer.wrap(mData), 1);
            int frameCount = mHeader.getNumFrames();
            for (int i = 0; i < frameCount; i++) {
                gifDecoder.advance();
                int delayMs = safeDelay(gifDecoder.getDelay(i));
                Bitmap frame = gifDecoder.getNextFrame();
                if (frame == null) continue;

                boolean shouldContinue;
                try {
                    // The index and count refer to the header's frames, so indices can skip values
                    // when a frame decodes to null.
                    shouldContinue = processor.onFrame(frame, i, frameCount, delayMs);
                } finally {
                    // The frame is recycled even if the callback throws, so a processor that needs
                    // the pixels later must copy them.
                    recycle(frame);
                }
                if (!shouldContinue) return false;
            }
            return true;
        } catch (OutOfMemoryError error) {
            Logger.error(TAG, "processFrames oom, path=" + mPath + ", error=" + error.getMessage());
        } catch (Exception e) {
            Logger.error(TAG, "processFrames failed, path=" + mPath + ", error=" + e.getMessage());
        } finally {
            if (gifDecoder != null) {
                gifDecoder.clear();
            }
        }
        return false;
    }

    /**
     * Header values are full-size, unlike the sampled width and height in a preview result.
     */
    public int getFrameCount() {
        return mHeader.getNumFrames();
    }

    public int getHeight() {
        return mHeader.getHeight();
    }

    public int getWidth() {
        return mHeader.getWidth();
    }

    /**
     * Bitmap provider that recycles bitmaps released by the decoder.
     */
    private static class RecyclingBitmapProvider implements BitmapProvider {
        /**
         * Allocates a new bitmap on every call; nothing is pooled.
         */
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
            // Frames released by the decoder are recycled at once, which is why callers of this
            // provider must copy any frame they keep.
            recycle(bitmap);
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
            // GC based resource release.
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
            // GC based resource release.
        }
    }

    /**
     * Bitmap provider that leaves released bitmaps untouched, so frames handed
     * to the caller stay valid until they are explicitly recycled.
     */
    private static class NonRecyclingBitmapProvider implements BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            // Same allocation as the recycling provider; only the bitmap release differs.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
            // Caller owns frames returned by decodeFrames().
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
            // GC based resource release.
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
            // GC based resource release.
        }
    }
}
