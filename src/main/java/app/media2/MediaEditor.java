/*
 * Wraps a shared video editor and audio editor behind static helpers that probe, cut, fade,
 * convert, join and tag media files, mostly returning an output path or null. Many helpers first
 * open the source with MediaInfo and call prepare(), returning null when probing fails, then pass
 * the editors second-based time strings converted from millisecond inputs. Chained editor calls
 * write intermediates by passing an empty output path, feed the returned path to the next step and
 * delete it afterwards. The audio-extraction and cover commands are built as FFmpeg-style argument
 * lists, run through runCoverCommand and checked on disk before their path is returned.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.IReportListener;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.drarinex.common.util.EventReportUtil;

import app.fade.FileFadeInfo;
import app.log.Logger;
import app.media.AudioCoverUtil;
import app.media.FileUtil;
import app.media3.FileUtils;
import app.threads.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaEditor {
    /**
     * Shared by the editor-backed helpers below, except convertAudioWithVolume, which creates its
     * own local pair.
     */
    public static VideoEditor videoEditor;
    public static AudioEditor audioEditor;

    static {
        videoEditor = new VideoEditor();
        audioEditor = new AudioEditor();
        if (videoEditor != null) {
            // Failure reports from the video editor are re-posted to the main thread and sent as a
            // "command_fail" event carrying the editor's key-value map; the audio editor gets no
            // such listener.
            videoEditor.setReportListener(new IReportListener() {
                @Override
                public void report(final HashMap<String, String> value) {
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EventReportUtil.reportEvent("command_fail", value);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns null without calling the editor when the file cannot be probed or has no video
     * stream; otherwise the result is whatever executeGetVideoTrack returns.
     */
    public static String getVideoTrack(String videoPath, String outputPath) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare() && pSrcInfo.isHaveVideo()) {
            return videoEditor.executeGetVideoTrack(videoPath, outputPath);
        } else {
            return null;
        }
    }

    /**
     * Passed straight through with no probe; fps and qscale reach the editor unchanged.
     */
    public static ArrayList<String> extractVideoFrames(String videoPath, String namePrefix, float fps, int qscale) {
        return videoEditor.executeGetAllVideoFrames(videoPath, namePrefix, fps, qscale);
    }

    /**
     * Cuts the requested range to an intermediate clip at the given fps and containment size, then
     * converts that clip to a GIF at gifOutputPath. startTime and duration are second strings, for
     * example "2.5".
     */
    public static String cutVideoToGif(String videoPath, String gifOutputPath, String startTime, String duration, int fps, Pair contain) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {
            // 视频裁剪
            String tmpPath = videoEditor.executeCutVideoExact(videoPath, "", startTime, duration, fps, contain);

            // 视频转Gif
            String gifPath = videoEditor.executeVideo2Gif(tmpPath, gifOutputPath, duration, fps, contain);

            // The intermediate clip is deleted even when the GIF conversion fails, and whatever
            // that conversion returned is passed back.
            FileUtils.deleteFile(tmpPath);
            return gifPath;
        } else {
            return null;
        }
    }


    /**
     * One time slice for convertVideoToGifByPiece, holding start and duration as second strings
     * such as "8.0" and "6.0".
     */
    public static class GifPiece {
        String start;
        String duration;

        public GifPiece() {

        }

        @Override
        public String toString() {
            return "V2GPiece{" +
                    "start='" + start + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }
    }

    /**
     * Splits the range into slices of at most 6000 ms, converts each slice to its own GIF and
     * concatenates them into gifOutputPath; a range that yields one slice or none goes to
     * cutVideoToGif with the original strings instead.
     */
    public static String convertVideoToGifByPiece(String videoPath, String gifOutputPath, String startTime, String duration, int fps, Pair contain) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {

            long startTimeMs = 0;
            long durationMs = 0;
            // Unparseable times leave both values at 0, which produces no slices and so falls back
            // to cutVideoToGif.
            try {
                startTimeMs = (long) (Float.parseFloat(startTime) * 1000.0);
                durationMs = (long) (Float.parseFloat(duration) * 1000.0);
            } catch (Exception e) {
            }
            long itemDurationMs = 5 * 1000 + 1 * 1000;

            ArrayList<GifPiece> tasks = new ArrayList<>();
            long totalDuration = startTimeMs + durationMs;
            // Example: start "2.0" and duration "14.0" give the range 2000 to 16000 ms and slices
            // at 2000, 8000 and 14000 lasting 6000, 6000 and 2000 ms, because the last slice is
            // cut back to the range end.
            for (long i = startTimeMs; i < totalDuration; i += itemDurationMs) {
                GifPiece piece = new GifPiece();
                piece.start = String.valueOf(((float) i) / 1000f);
                long itemOffset = i + itemDurationMs;
                long pieceDuration = itemOffset >= totalDuration ? (totalDuration - i) : itemDurationMs;
                piece.duration = String.valueOf(((float) pieceDuration) / 1000f);

                tasks.add(piece);
                Logger.info("video2gifByPiece", "piece info:" + piece.toString());
            }

            if (tasks.size() <= 1) {
                Logger.info("video2gifByPiece", "only one piece， do video 2 gif");
                return cutVideoToGif(videoPath, gifOutputPath, startTime, duration, fps, contain);
            }

            ArrayList<String> gifPathArr = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                GifPiece piece = tasks.get(i);
                // 视频裁剪
                String tmpPath = videoEditor.executeCutVideoExact(videoPath, "", piece.start, piece.duration, fps, contain);
                // 视频转Gif
                String gifPath = videoEditor.executeVideo2Gif(tmpPath, "", piece.duration, fps, contain);
                FileUtils.deleteFile(tmpPath);
                // A failed slice deletes every slice GIF made so far and aborts with null; the
                // failing slice's clip was already removed just above.
                if (gifPath == null) {
                    for (int j = 0; j < gifPathArr.size(); j++) {
                        FileUtils.deleteFile(gifPathArr.get(j));
                    }
                    return null;
                } else {
                    Logger.info("video2gifByPiece", "step2:" + gifPath);
                    gifPathArr.add(gifPath);
                }
            }

            long concatStart = System.currentTimeMillis();
            // Slice order is kept, so the concatenated GIF plays the slices in time order.
            String[] mergeArgs = new String[gifPathArr.size()];
            for (int i = 0; i < gifPathArr.size(); i++) {
                mergeArgs[i] = gifPathArr.get(i);
            }
            String gifFinalPath = videoEditor.executeConcatGif(mergeArgs, gifOutputPath);
            Logger.info("video2gifByPiece", "step4 cost time:" + (System.currentTimeMillis() - concatStart));

            // Slice GIFs are deleted whether or not the concat succeeded, leaving only
            // gifFinalPath.
            for (int i = 0; i < gifPathArr.size(); i++) {
                FileUtils.deleteFile(gifPathArr.get(i));
            }
            return gifFinalPath;
        } else {
            return null;
        }
    }

    /**
     * Optionally trims the audio to the chosen range, then merges it into the video with separate
     * video and audio volume values, writing to outputPath.
     */
    public static String mergeVideoAudio(String outputPath, String videoPath, long videoDurationMs, float videoVolume,
                                         String audioPath, long audioStartMs, long audioRangeDurationMs, long audioMaxDurationMs, float audioVolume) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {
            // tmpPath starts as audioPath. It is replaced by a cut result only when the audio is
            // longer than start plus duration: 10000 > 2000 + 5000 cuts with "2.0" and "5.0".
            String tmpPath = audioPath;
            if (audioMaxDurationMs > (audioStartMs + audioRangeDurationMs)) {
                String startSeconds = String.valueOf(((float) audioStartMs) / 1000f);
                String durationSeconds = String.valueOf(((float) audioRangeDurationMs) / 1000f);
                tmpPath = audioEditor.executeCutAudio(tmpPath, "", startSeconds, durationSeconds);
            }

            // A failed cut yields an empty path and stops before merging; an empty audioPath with
            // no cut also ends here.
            if (TextUtils.isEmpty(tmpPath)) {
                return null;
            }

            String mergedPath = audioEditor.executeVideoMergeAudio(videoPath, outputPath, tmpPath, videoVolume, audioVolume);
            // Only a cut intermediate is deleted; audioPath itself is kept.
            if (!audioPath.equals(tmpPath)) {
                FileUtils.deleteFile(tmpPath);
            }
            return mergedPath;
        } else {
            return null;
        }
    }

    /**
     * Mutates the caller's fadeInfo. With selectDuration 8000 and endFadeDuration 1500,
     * endFadeTimeStamp becomes 6500, which is passed as "6.5".
     */
    public static String fadeVideo(String videoPath, String outputPath, long selectTimeStart, long selectDuration, FileFadeInfo fadeInfo) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {
            String startTime = String.valueOf(((float) selectTimeStart) / 1000f);
            String duration = String.valueOf(((float) selectDuration) / 1000f);
            // With no fade info the selected range is cut straight to outputPath; otherwise the
            // cut goes to an intermediate that is faded into outputPath and then deleted.
            if (fadeInfo == null) {
                return videoEditor.executeCutVideo(videoPath, outputPath, startTime, duration);
            } else {
                String tmpPath = videoEditor.executeCutVideo(videoPath, "", startTime, duration);
                // The end fade is clamped at 0 before the enable flags are applied, so a disabled
                // end fade always ends up at selectDuration with zero duration.
                fadeInfo.endFadeTimeStamp = selectDuration - fadeInfo.endFadeDuration;
                if (fadeInfo.endFadeTimeStamp < 0) {
                    fadeInfo.endFadeTimeStamp = 0;
                }
                if (!fadeInfo.startFadeEnable) {
                    fadeInfo.startFadeDuration = 0;
                    fadeInfo.startFadeTimeStamp = 0;
                }
                if (!fadeInfo.endFadeEnable) {
                    fadeInfo.endFadeTimeStamp = selectDuration;
                    fadeInfo.endFadeDuration = 0;
                }
                // The editor takes end duration before end time; all four go in as second strings,
                // followed by the fade colour string and alpha.
                String startFadeTime = String.valueOf(((float) fadeInfo.startFadeTimeStamp) / 1000f);
                String startFadeDuration = String.valueOf(((float) fadeInfo.startFadeDuration) / 1000f);
                String endFadeDuration = String.valueOf(((float) fadeInfo.endFadeDuration) / 1000f);
                String endFadeTime = String.valueOf(((float) fadeInfo.endFadeTimeStamp) / 1000f);
                String fadePath = videoEditor.executeFadeVideo(tmpPath, outputPath, startFadeTime, startFadeDuration, endFadeDuration, endFadeTime, fadeInfo.fadeColor.colorStr, fadeInfo.fadeColor.alpha);
                FileUtils.deleteFile(tmpPath);
                return fadePath;
            }
        } else {
            return null;
        }
    }

    /**
     * The millisecond start and duration become second strings, for example 1500 becoming
     * "1.5", before the exact cut.
     */
    public static String cutVideo(String videoPath, String outputPath, long selectTimeStart, long selectDuration) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {
            String startTime = String.valueOf(((float) selectTimeStart) / 1000f);
            String duration = String.valueOf(((float) selectDuration) / 1000f);
            // Unlike fadeVideo, which uses executeCutVideo, this path uses the exact cut variant.
            return videoEditor.executeCutVideoExact(videoPath, outputPath, startTime, duration);
        } else {
            return null;
        }
    }

    /**
     * This wrapper and the flip, resize and rotate wrappers below skip the MediaInfo probe and
     * return the editor's result as is.
     */
    public static String delogoVideo(String videoPath, String outputPath, Rect selectRect) {
        return videoEditor.executeDelogoVideo(videoPath, outputPath, selectRect);
    }

    public static String flipVideo(String videoPath, String outputPath, String direction) {
        return videoEditor.executeFlipVideo(videoPath, outputPath, direction);
    }

    public static String resizeVideo(String videoPath, String outputPath, Pair size, int crf) {
        return videoEditor.executeResizeVideo(videoPath, outputPath, size, crf);
    }

    public static String rotateVideo(String videoPath, String outputPath, String degrees) {
        return videoEditor.executeRotateVideo(videoPath, outputPath, degrees);
    }

    /**
     * Converts only when the file probes and contains an audio stream; bitDepth, encode and
     * sampleRate are passed as given, and every other case returns null.
     */
    public static String convertAudio(String audioPath, String outPath, String bitDepth, String encode, String sampleRate) {
        MediaInfo pSrcInfo = new MediaInfo(audioPath);
        if (pSrcInfo.prepare()) {
            if (pSrcInfo.isHaveAudio()) {
                return audioEditor.excuteAudioConvert(audioPath, outPath, bitDepth, encode, sampleRate);
            }
        }
        return null;
    }

    /**
     * Same cut-then-fade flow as fadeVideo, for audio and with no fade colour, and it also
     * rewrites the caller's fade fields; the audio check here is a non-null audio codec name
     * rather than isHaveAudio.
     */
    public static String fadeAudio(String audioPath, String outputPath, long selectTimeStart, long selectDuration, FileFadeInfo fade) {
        MediaInfo pSrcInfo = new MediaInfo(audioPath);
        if (pSrcInfo.prepare()) {
            if (pSrcInfo.aCodecName != null) {
                String startTime = String.valueOf(((float) selectTimeStart) / 1000f);
                String duration = String.valueOf(((float) selectDuration) / 1000f);
                if (fade == null) {
                    return audioEditor.executeCutAudio(audioPath, outputPath, startTime, duration);
                } else {
                    String tmpPath = audioEditor.executeCutAudio(audioPath, "", startTime, duration);
                    // Example: selectDuration 3000 with endFadeDuration 5000 gives -2000, clamped
                    // to 0, so the end fade starts at the beginning of the cut.
                    fade.endFadeTimeStamp = selectDuration - fade.endFadeDuration;
                    if (fade.endFadeTimeStamp < 0) {
                        fade.endFadeTimeStamp = 0;
                    }
                    if (!fade.startFadeEnable) {
                        fade.startFadeDuration = 0;
                        fade.startFadeTimeStamp = 0;
                    }
                    if (!fade.endFadeEnable) {
                        fade.endFadeTimeStamp = selectDuration;
                        fade.endFadeDuration = 0;
                    }
                    String startFadeTime = String.valueOf(((float) fade.startFadeTimeStamp) / 1000f);
                    String startFadeDuration = String.valueOf(((float) fade.startFadeDuration) / 1000f);
                    String endFadeDuration = String.valueOf(((float) fade.endFadeDuration) / 1000f);
                    String endFadeTime = String.valueOf(((float) fade.endFadeTimeStamp) / 1000f);
                    String fadePath = audioEditor.executeFadeAudio(tmpPath, outputPath, startFadeTime, startFadeDuration, endFadeDuration, endFadeTime);
                    FileUtils.deleteFile(tmpPath);
                    return fadePath;
                }
            }
        }
        return null;
    }

    /**
     * Cuts one output per entry of outputPath, reading startList and durationList at the same
     * index, so both must hold at least as many entries; an empty outputPath yields an empty list.
     */
    public static ArrayList<String> cutAudioSegments(String audioPath, ArrayList<String> outputPath, ArrayList<String> startList, ArrayList<String> durationList) {
        MediaInfo pSrcInfo = new MediaInfo(audioPath);
        if (pSrcInfo.prepare()) {
            if (pSrcInfo.aCodecName != null) {
                ArrayList<String> newPaths = new ArrayList<>();

                for (int i = 0; i < outputPath.size(); i++) {
                    String out = outputPath.get(i);
                    String start = startList.get(i);
                    String duration = durationList.get(i);

                    String path = audioEditor.executeCutAudio(audioPath, out, start, duration);
                    // The first failed cut returns null; outputs already written for earlier
                    // segments remain on disk.
                    if (path == null) {
                        return null;
                    } else {
                        newPaths.add(path);
                    }
                }
                return newPaths;
            }
        }
        return null;
    }

    /**
     * Builds FFmpeg-style arguments that take the audio stream from the first input and the video
     * stream from the image, copy global metadata from the audio, copy the audio codec and encode
     * the picture with videoCodec.
     */
    private static ArrayList<String> buildMergeCommand(String audioPath, String imagePath, String outputPath, String videoCodec) {
        ArrayList<String> args = new ArrayList<>();
        args.add("-i");
        args.add(audioPath);
        args.add("-i");
        args.add(imagePath);
        args.add("-map");
        args.add("0:a");
        args.add("-map");
        args.add("1:v");
        args.add("-map_metadata");
        args.add("0");
        args.add("-c:a");
        args.add("copy");
        args.add("-c:v");
        args.add(videoCodec);

        // Outside MP3 the picture stream is flagged as an attached picture; MP3 output instead
        // gets ID3v2.3 tags from the block below.
        if (!isMp3(outputPath)) {
            args.add("-disposition:v:0");
            args.add("attached_pic");
        }

        if (isMp3(outputPath)) {
            args.add("-id3v2_version");
            args.add("3");
        }

        // -y lets the command overwrite an existing outputPath.
        args.add("-y");
        args.add(outputPath);
        return args;
    }

    /**
     * Joins with single spaces for the failure log in runCoverCommand; null or empty input gives
     * an empty string.
     */
    private static String joinArgs(String[] args) {
        if (args == null || args.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        return sb.toString();
    }

    /**
     * mediaType must be exactly "audio" or "video"; any other value, or a file that fails probing,
     * returns null. Both branches use the video editor.
     */
    public static String changeSpeed(String inputPath, String mediaType, String outputPath, float speed) {
        MediaInfo pSrcInfo = new MediaInfo(inputPath);
        if (pSrcInfo.prepare()) {
            if ("audio".equals(mediaType)) {
                String path = videoEditor.executeAudioSpeed(inputPath, outputPath, speed);
                return path;
            } else if ("video".equals(mediaType)) {
                String path = videoEditor.executeVideoSpeed(inputPath, outputPath, speed);
                return path;
            }
        }
        return null;
    }

    /**
     * volume is passed through as a string; a file without an audio stream returns null.
     */
    public static String changeVolume(String audioPath, String outputPath, String volume) {
        MediaInfo pSrcInfo = new MediaInfo(audioPath);
        if (pSrcInfo.prepare()) {
            if (pSrcInfo.isHaveAudio()) {
                return videoEditor.executeChangeVolume(audioPath, outputPath, volume);
            }
        }
        return null;
    }

    /**
     * Runs the argument list on the video editor and accepts the result only when the return code
     * counts as success and the output passes isValidOutput. On failure it logs the code, output
     * state and joined command, then deletes the output unless it resolves to the input file, so
     * the input itself is never deleted here.
     */
    private static String runCoverCommand(ArrayList<String> args, String inputPath, String outputPath, boolean coverExpected) {
        String[] commands = new String[args.size()];
        for (int i = 0; i < args.size(); i++) {
            commands[i] = args.get(i);
        }

        int ret = videoEditor.executeVideoEditor(commands);
        if (isSuccessCode(ret) && isValidOutput(outputPath, coverExpected)) {
            return outputPath;
        } else {
            Logger.info("AVFunctions",
                    "executeAudioCoverCommand fail ret:" + ret
                            + " outExist:" + FileUtils.fileExists(outputPath)
                            + " outSize:" + getFileLength(outputPath)
                            + " requireCover:" + coverExpected
                            + " command:" + joinArgs(commands));
            if (!isSameFile(inputPath, outputPath)) {
                FileUtils.deleteFile(outputPath);
            }
            return null;
        }
    }

    /**
     * Returns -1 for an empty path, while File.length() gives 0 for a missing file, so the failure
     * log can tell the two apart.
     */
    private static long getFileLength(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        return new File(filePath).length();
    }

    /**
     * Non-positive requested sizes are rejected only after the probe succeeds; either failure
     * returns null.
     */
    public static Bitmap getVideoThumbnail(String videoPath, long targetTimeMs, int reqWidth, int reqHeight) {
        MediaInfo pSrcInfo = new MediaInfo(videoPath);
        if (pSrcInfo.prepare()) {
            if (reqWidth <= 0 || reqHeight <= 0) {
                return null;
            }

            Bitmap pThumbBmp = videoEditor.getVideoThumbnail(videoPath, targetTimeMs, reqWidth, reqHeight);
            return pThumbBmp;
        } else {
            return null;
        }
    }

    public static String gifToVideo(String gifPath, String outputPath) {
        return videoEditor.executeGif2Video(gifPath, outputPath);
    }

    public static String reverseGif(String gifPath, String outputPath) {
        return videoEditor.executeGifReverse(gifPath, outputPath);
    }

    /**
     * WebP input is first converted into a new JPEG file and that JPEG is resized instead; other
     * formats go straight to FileUtil.resizeImage with the target size and output path.
     */
    public static String imageToVideo(String imagePath, int videoWidth, int videoHeight, String videoPath) {
        if (FileUtil.isWebpImage(imagePath)) {
            String jpgPath = LanSongFileUtil.createJpgFileInBox();
            FileUtil.convertImageFile(imagePath, jpgPath);
            imagePath = jpgPath;
        }
        return FileUtil.resizeImage(imagePath, videoWidth, videoHeight, videoPath);
    }

    public static String imageSequenceToVideo(String[] inputs, int inputCodec, int width, int height, String inputStr, String outputUrl) {
        return videoEditor.executeImage2Video(inputs, inputCodec, width, height, inputStr, outputUrl);
    }

    /**
     * Case-insensitive extension test, so "Song.MP3" counts; empty or null paths do not.
     */
    private static boolean isMp3(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".mp3");
    }

    /**
     * Compares canonical paths, so "a/../b.mp3" and "b.mp3" resolve to the same file; if
     * canonicalisation throws, plain string equality is used, and an empty path never matches.
     */
    private static boolean isSameFile(String filePath1, String filePath2) {
        if (TextUtils.isEmpty(filePath1) || TextUtils.isEmpty(filePath2)) {
            return false;
        }
        try {
            File file1 = new File(filePath1);
            File file2 = new File(filePath2);
            return file1.getCanonicalPath().equals(file2.getCanonicalPath());
        } catch (Exception e) {
            return filePath1.equals(filePath2);
        }
    }

    /**
     * Valid means a non-empty regular file that probes and has an audio stream, and, when a cover
     * is expected, one from which AudioCoverUtil can read a cover bitmap.
     */
    private static boolean isValidOutput(String outputPath, boolean coverExpected) {
        File file = new File(outputPath);
        if (!file.isFile() || file.length() <= 0) {
            return false;
        }

        MediaInfo mediaInfo = new MediaInfo(outputPath);
        if (!mediaInfo.prepare()) {
            return false;
        }

        if (!mediaInfo.isHaveAudio()) {
            return false;
        }

        if (!coverExpected) {
            return true;
        }

        return AudioCoverUtil.getCoverBitmap(outputPath, 64) != null;
    }

    /**
     * Both 0 and 1 from executeVideoEditor count as success; the output check in runCoverCommand
     * still decides the result.
     */
    private static boolean isSuccessCode(int ret) {
        return ret == 0 || ret == 1;
    }

    public static String joinAudios(String[] inputs, String outputUrl) {
        return audioEditor.joinAudios(inputs, outputUrl);
    }

    public static String joinGifs(String[] inputs, int width, int height, String outputPath) {
        return videoEditor.executeJoinGif(inputs, width, height, outputPath);
    }

    public static String joinVideos(String[] inputs, int width, int height, String outputPath) {
        return videoEditor.executeJoinVideo(inputs, width, height, outputPath);
    }

    public static String convertToWebp(String inputPath, String outputPath) {
        return videoEditor.excutemedia2webp(inputPath, outputPath);
    }

    public static String mixAudios(String[] inputs, String outputUrl, String outputCodec) {
        return audioEditor.mixAudios(inputs, outputUrl, outputCodec);
    }

    /**
     * Copies the input's audio streams without re-encoding and drops video while keeping global
     * metadata; the result is verified without requiring a cover.
     */
    public static String extractAudio(String inputPath, String outputPath) {
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            return null;
        }
        // Both paths, the output path included, must pass AudioCoverUtil.isHeifHeader before
        // anything runs.
        if (!AudioCoverUtil.isHeifHeader(inputPath) || !AudioCoverUtil.isHeifHeader(outputPath)) {
            return null;
        }

        // A missing input, or an output that resolves to the input itself, is refused, so the
        // command never reads and writes the same file.
        if (FileUtils.fileExists(inputPath) && !isSameFile(inputPath, outputPath)) {
            ArrayList<String> args = new ArrayList<>();
            args.add("-i");
            args.add(inputPath);
            args.add("-map");
            args.add("0:a");
            args.add("-map_metadata");
            args.add("0");
            args.add("-vn");
            args.add("-c:a");
            args.add("copy");
            if (isMp3(outputPath)) {
                args.add("-id3v2_version");
                args.add("3");
            }
            args.add("-y");
            args.add(outputPath);
            return runCoverCommand(args, inputPath, outputPath, false);
        } else {
            return null;
        }
    }

    /**
     * Embeds coverPath into a copy of the audio at outputPath and requires a readable cover in the
     * result.
     */
    public static String addCoverArt(String audioPath, String coverPath, String outputPath) {
        if (TextUtils.isEmpty(audioPath) || TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(outputPath)) {
            return null;
        }
        if (!AudioCoverUtil.isHeifHeader(audioPath) || !AudioCoverUtil.isHeifHeader(outputPath)) {
            return null;
        }

        if (FileUtils.fileExists(audioPath) && FileUtils.fileExists(coverPath) && !isSameFile(audioPath, outputPath)) {
            ArrayList<String> args = buildMergeCommand(audioPath, coverPath, outputPath, "copy");

            String path = runCoverCommand(args, audioPath, outputPath, true);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }

            // 直接复制封面失败时改用 mjpeg 重新编码
            args = buildMergeCommand(audioPath, coverPath, outputPath, "mjpeg");
            return runCoverCommand(args, audioPath, outputPath, true);
        } else {
            return null;
        }
    }

    /**
     * When format equals codec the audio track is extracted in that format, otherwise it is
     * converted with codec and rate; a non-empty volume adds a second pass from an intermediate
     * into outputPath, and the intermediate is then deleted.
     */
    public static String convertAudioWithVolume(String inputPath, String outputPath, String format, String codec, String rate, String volume) {
        MediaInfo pSrcInfo = new MediaInfo(inputPath);
        if (pSrcInfo.prepare()) {
            if (pSrcInfo.isHaveAudio()) {
                // These local editors shadow the shared static ones, so the report listener from
                // the static block is not attached to them.
                VideoEditor videoEditor = new VideoEditor();
                AudioEditor audioEditor = new AudioEditor();
                if (format.equals(codec)) {
                    // 音频提取优先
                    if (TextUtils.isEmpty(volume)) {
                        // 不需要改变音量
                        return videoEditor.executeGetAudioTrack(inputPath, outputPath, format);
                    } else {
                        String tmpOutput = videoEditor.executeGetAudioTrack(inputPath, "", format);
                        // An empty intermediate path stops here before any volume change is
                        // attempted.
                        if (TextUtils.isEmpty(tmpOutput)) {
                            return null;
                        }
                        String finalOutput = videoEditor.executeChangeVolume(tmpOutput, outputPath, volume);
                        FileUtils.deleteFile(tmpOutput);
                        return finalOutput;
                    }
                } else {
                    // 格式转换优先
                    if (TextUtils.isEmpty(volume)) {
                        // 不需要改变音量
                        return audioEditor.excuteAudioConvert(inputPath, outputPath, format, codec, rate);
                    } else {
                        String tmpOutput = audioEditor.excuteAudioConvert(inputPath, "", format, codec, rate);
                        if (TextUtils.isEmpty(tmpOutput)) {
                            return null;
                        }
                        String finalOutput = videoEditor.executeChangeVolume(tmpOutput, outputPath, volume);
                        FileUtils.deleteFile(tmpOutput);
                        return finalOutput;
                    }
                }

            }
        }
        return null;
    }
}
