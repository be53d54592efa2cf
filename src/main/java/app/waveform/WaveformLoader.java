/*
 * Builds a coarse waveform from an audio file without decoding it. open checks that the file
 * exists and has a supported extension, then loadFile walks the compressed samples of the first
 * audio track with MediaExtractor. Each sample's time selects a step of 1024 frames, and that step
 * keeps the largest amplitude estimated from sample byte sizes. At the end, empty steps are
 * filled, the peaks are trimmed to stepCount, and evenly spaced chunk offsets are derived from the
 * average bitrate. An optional ProgressListener gets fractions from 0 to 1 and can stop the walk
 * by returning false.
 */
package app.waveform;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;

public class WaveformLoader {
    private int[] peaks;
    private int stepCount;
    private int channelCount;
    private int sampleRate;
    private int totalFrames;
    /**
     * Kilobits per second.
     */
    private int avgBitrate;
    private int fileSize;
    private String fileExtension;
    private ByteBuffer dataBuffer;
    private ShortBuffer shortBuffer;
    /**
     * Offsets assume every step takes the same number of bytes.
     */
    private int[] chunkOffsets;
    private int[] chunkSizes;
    private ProgressListener listener = null;
    private File sourceFile = null;

    private WaveformLoader() {
    }

    public int[] getPeaks() {
        return peaks;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * At 44100 Hz one step of 1024 frames lasts about 23 ms.
     */
    public int getSamplesPerStep() {
        return 1024;
    }

    private void loadFile(File file) throws IOException, WaveformLoader.NoAudioTrackException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            this.sourceFile = file;
            // The extension is whatever follows the last dot in the full path.
            String[] pathParts = this.sourceFile.getPath().split("\\.");
            this.fileExtension = pathParts[pathParts.length - 1];
            this.fileSize = (int) this.sourceFile.length();
            extractor.setDataSource(this.sourceFile.getPath());
            int trackCount = extractor.getTrackCount();
            int selectedTrackIndex = -1;
            MediaFormat selectedTrackFormat = null;

            int trackIndex;
            // Only the first audio track is selected; later audio tracks are ignored.
            for (trackIndex = 0; trackIndex < trackCount; ++trackIndex) {
                MediaFormat format = extractor.getTrackFormat(trackIndex);
                String mime = format.getString("mime");
                if (mime.startsWith("audio/")) {
                    selectedTrackIndex = trackIndex;
                    selectedTrackFormat = format;
                    extractor.selectTrack(trackIndex);
                    break;
                }
            }

            if (selectedTrackIndex < 0 || selectedTrackFormat == null) {
                throw this.new NoAudioTrackException("No audio track found in " + this.sourceFile);
            }

            this.channelCount = selectedTrackFormat.getInteger("channel-count");
            this.sampleRate = selectedTrackFormat.getInteger("sample-rate");
            // 0 when the container reports no duration, which disables the duration-based sizing
            // and progress reports.
            long durationUs = selectedTrackFormat.containsKey("durationUs") ? selectedTrackFormat.getLong("durationUs") : 0L;
            if (durationUs > 0L && this.fileSize > 0) {
                // For 44100 Hz and 10,000,000 µs, totalFrames is 441,000; 1,250,000 bytes give
                // 10,000,000 bits over 10,000 ms, an avgBitrate of 1000 kbit/s.
                this.totalFrames = (int) (this.sampleRate * durationUs / 1000000L);
                this.avgBitrate = (int) ((long) this.fileSize * 8L / Math.max(1L, durationUs / 1000L));
            }

            int samplesPerStep = this.getSamplesPerStep();
            // Sized to the rounded-up step count, e.g. 441,000 frames give 431 slots; with no
            // duration it starts at 1024 and grows as needed.
            int[] stepPeaks = new int[this.totalFrames > 0 ? Math.max(1, (this.totalFrames + samplesPerStep - 1) / samplesPerStep) : 1024];
            ByteBuffer sampleBuffer = ByteBuffer.allocate(2097152);
            long lastReportedProgress = -1L;
            int maxStepIndex = 0;
            long lastSampleTimeUs = 0L;

            while (true) {
                ((Buffer) sampleBuffer).clear();
                int sampleSize = extractor.readSampleData(sampleBuffer, 0);
                // A negative size means the track has no more samples.
                if (sampleSize < 0) {
                    if (this.totalFrames <= 0) {
                        // Without a duration, the length comes from the highest step reached.
                        this.totalFrames = (maxStepIndex + 1) * samplesPerStep;
                    }

                    if (this.avgBitrate <= 0 && this.totalFrames > 0) {
                        // fileSize*8 bits times sampleRate/totalFrames gives bits per second;
                        // dividing by 1000 gives kbit/s.
                        this.avgBitrate = (int) (this.fileSize * 8 * ((float) this.sampleRate / this.totalFrames) / 1000.0F);
                    }

                    this.stepCount = this.totalFrames > 0 ? Math.max(1, (this.totalFrames + samplesPerStep - 1) / samplesPerStep) : maxStepIndex + 1;
                    // copyOf trims extra slots or pads with zeros, which fillGaps then replaces.
                    this.peaks = Arrays.copyOf(stepPeaks, this.stepCount);
                    this.fillGaps(this.peaks);
                    this.chunkSizes = new int[this.stepCount];
                    this.chunkOffsets = new int[this.stepCount];
                    // Bytes per second times one step's duration: 128 kbit/s is 16,000 bytes/s,
                    // times 1024/44100 s, about 371 bytes.
                    int approxChunkBytes = (int) (this.avgBitrate * 1000 / 8 * ((float) samplesPerStep / this.sampleRate));

                    for (int i = 0; i < this.stepCount; ++i) {
                        this.chunkSizes[i] = approxChunkBytes;
                        this.chunkOffsets[i] = i * approxChunkBytes;
                    }

                    this.dataBuffer = null;
                    this.shortBuffer = null;
                    return;
                }

                long sampleTime = extractor.getSampleTime();
                // The extractor returns -1 when the time is unknown, so the last valid time is
                // kept.
                if (sampleTime >= 0L) {
                    lastSampleTimeUs = sampleTime;
                }

                int stepIndex;
                if (sampleTime >= 0L || durationUs > 0L) {
                    // For example 44100 Hz at 500,000 µs gives 22,050,000,000 / 1,024,000,000,
                    // step 21.
                    stepIndex = (int) (this.sampleRate * lastSampleTimeUs / ((long) samplesPerStep * 1000000L));
                } else {
                    // With no time and no duration, the sample joins the highest step seen so far.
                    stepIndex = maxStepIndex;
                }

                if (stepIndex >= stepPeaks.length) {
                    // Doubling keeps growth amortised while guaranteeing room for stepIndex.
                    stepPeaks = Arrays.copyOf(stepPeaks, Math.max(stepIndex + 1, stepPeaks.length * 2));
                }

                // Rough amplitude estimate derived from the compressed sample size
                int amplitude = Math.max(1, (int) Math.sqrt((double) sampleSize) * 16);
                // A 400-byte sample gives sqrt 20 times 16 = 320, and a step keeps the largest
                // value over all its samples.
                if (amplitude > stepPeaks[stepIndex]) {
                    stepPeaks[stepIndex] = amplitude;
                }

                if (stepIndex > maxStepIndex) {
                    maxStepIndex = stepIndex;
                }

                if (this.listener != null && durationUs > 0L) {
                    // Whole percent, so the listener is called only when the percent changes.
                    long progress = 100L * lastSampleTimeUs / durationUs;
                    if (progress != lastReportedProgress) {
                        if (!this.listener.onProgress((double) progress / 100.0)) {
                            // Stopping here leaves peaks and stepCount unset, yet open still
                            // returns the loader.
                            return;
                        }
                        lastReportedProgress = progress;
                    }
                }

                extractor.advance();
            }
        } finally {
            // Runs on every exit, including thrown exceptions and an early stop.
            extractor.release();
        }
    }

    /**
     * The forward pass gives each zero the last positive value before it, and leading zeros become
     * 1, e.g. [0,5,0,0,7] becomes [1,5,5,5,7].
     */
    private void fillGaps(int[] values) {
        int lastKnown = 1;

        int i;
        for (i = 0; i < values.length; ++i) {
            if (values[i] > 0) {
                lastKnown = values[i];
            } else {
                values[i] = lastKnown;
            }
        }

        for (i = values.length - 1; i >= 0; --i) {
            if (values[i] > 0) {
                lastKnown = values[i];
            } else {
                values[i] = lastKnown;
            }
        }

    }

    public static String[] supportedExtensions() {
        return new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg"};
    }

    /**
     * Returns null for a missing or unsupported extension and throws FileNotFoundException when
     * the path does not exist.
     */
    public static WaveformLoader open(String filePath, ProgressListener listener) throws IOException, WaveformLoader.NoAudioTrackException {
        File audioFile = resolveAudioFile(filePath);
        if (audioFile == null) {
            return null;
        } else {
            WaveformLoader loader = new WaveformLoader();
            loader.setListener(listener);
            loader.loadFile(audioFile);
            return loader;
        }
    }

    private void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    private static File resolveAudioFile(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        } else {
            // The name is lowercased first, so "Song.MP3" matches "mp3"; a name without a dot
            // returns null.
            String[] nameParts = file.getName().toLowerCase().split("\\.");
            if (nameParts.length < 2) {
                return null;
            } else {
                String ext = nameParts[nameParts.length - 1];
                List<String> supported = Arrays.asList(supportedExtensions());
                return !supported.contains(ext) ? null : file;
            }
        }
    }

    /**
     * An inner class, so loadFile creates it with this.new.
     */
    public class NoAudioTrackException extends Exception {
        public NoAudioTrackException(String message) {
            super(message);
        }
    }

    public interface ProgressListener {
        /**
         * Returning false stops loadFile at once.
         */
        boolean onProgress(double progress);
    }
}
