// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): video/GIF editing, each method runs the ffmpeg command.
package com.lansosdk.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every execute* method returns the path it wrote, or null when ffmpeg failed (the report
 * listener hears about the failed command). An empty or null output path means "a new file in
 * LanSongFileUtil's temp box". Times are seconds given as strings, as the callers pass them.
 */
public class VideoEditor {
    private onVideoEditorProgressListener progressListener;
    private IReportListener reportListener;

    private final Ffmpeg.Progress progress = new Ffmpeg.Progress() {
        @Override
        public void onPercent(int percent) {
            onVideoEditorProgressListener l = progressListener;
            if (l != null) {
                l.onProgress(VideoEditor.this, percent);
            }
        }
    };

    public VideoEditor() {
    }

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        progressListener = listener;
    }

    public void setReportListener(IReportListener listener) {
        reportListener = listener;
    }

    /** Runs ffmpeg with the given arguments (without the leading "ffmpeg"); returns its exit code. */
    public int executeVideoEditor(String[] cmd) {
        StringBuilder tail = new StringBuilder();
        int code = Ffmpeg.run(cmd, progress, 0, tail);
        if (code != 0) {
            Ffmpeg.report(reportListener, cmd, code, tail);
        }
        return code;
    }

    private String exec(List<String> args, String output, float totalSeconds) {
        return Ffmpeg.runTo(args, output, totalSeconds, progress, reportListener);
    }

    private static List<String> args(String... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    private static void addH264(List<String> a) {
        a.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p"));
    }

    /** Scale filter fitting the picture inside the (width, height) pair; "" if the pair is empty. */
    private static String fitInside(Pair contain, boolean even) {
        if (contain == null || !(contain.first instanceof Number) || !(contain.second instanceof Number)) {
            return even ? "scale=trunc(iw/2)*2:trunc(ih/2)*2" : "";
        }
        return fitInside(((Number) contain.first).intValue(), ((Number) contain.second).intValue(), even);
    }

    private static String fitInside(int w, int h, boolean even) {
        if (w <= 0 || h <= 0) {
            return even ? "scale=trunc(iw/2)*2:trunc(ih/2)*2" : "";
        }
        String f = "scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease";
        return even ? f + ",scale=trunc(iw/2)*2:trunc(ih/2)*2" : f;
    }

    /** Scale to fit inside w x h and pad to exactly w x h (even sizes for H.264). */
    private static String fitAndPad(int w, int h) {
        w -= w % 2;
        h -= h % 2;
        return "scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,scale=trunc(iw/2)*2:trunc(ih/2)*2,"
                + "pad=" + w + ":" + h + ":(ow-iw)/2:(oh-ih)/2,setsar=1";
    }

    private static final String GIF_PALETTE = "split[p0][p1];[p0]palettegen[pal];[p1][pal]paletteuse";

    public String executeGetVideoTrack(String videoPath, String outputPath) {
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(videoPath));
        List<String> a = args("-i", videoPath, "-map", "0:v:0", "-an", "-c:v", "copy", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** Copies the audio stream out unchanged; format names the file type, e.g. "m4a" or ".mp3". */
    public String executeGetAudioTrack(String inputPath, String outputPath, String format) {
        String out = Ffmpeg.output(outputPath, format);
        List<String> a = args("-i", inputPath, "-map", "0:a:0", "-vn", "-c:a", "copy", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(inputPath));
    }

    /**
     * Saves fps frames per second as JPEGs named namePrefix + "_frame_NNN.jpeg" (in the temp box
     * unless namePrefix is an absolute path); qscale is the JPEG quality (2 best .. 31 worst).
     * Returns the frame paths in order, or null.
     */
    public ArrayList<String> executeGetAllVideoFrames(String videoPath, String namePrefix, float fps, int qscale) {
        File prefix = new File(namePrefix);
        File dir = prefix.isAbsolute() ? prefix.getParentFile() : new File(LanSongFileUtil.boxDir());
        final String base = prefix.getName() + "_frame_";
        dir.mkdirs();
        List<String> a = args("-i", videoPath, "-vf", "fps=" + fps, "-q:v", String.valueOf(qscale),
                "-y", new File(dir, base + "%03d.jpeg").getAbsolutePath());
        StringBuilder tail = new StringBuilder();
        String[] argv = a.toArray(new String[0]);
        int code = Ffmpeg.run(argv, progress, Ffmpeg.durationOf(videoPath), tail);
        if (code != 0) {
            Ffmpeg.report(reportListener, argv, code, tail);
            return null;
        }
        ArrayList<String> frames = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(base) && f.getName().endsWith(".jpeg")) {
                    frames.add(f.getAbsolutePath());
                }
            }
        }
        Collections.sort(frames);
        return frames;
    }

    /** Fast cut by stream copy: duration seconds from startTime. */
    public String executeCutVideo(String videoPath, String outputPath, String startTime, String duration) {
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(videoPath));
        List<String> a = args("-ss", startTime, "-i", videoPath, "-t", duration,
                "-map", "0:v?", "-map", "0:a?", "-c", "copy", "-avoid_negative_ts", "make_zero", "-y", out);
        return exec(a, out, Ffmpeg.parseSeconds(duration, 0));
    }

    /** Frame-exact cut (re-encoded): duration seconds from startTime. */
    public String executeCutVideoExact(String videoPath, String outputPath, String startTime, String duration) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        List<String> a = args("-ss", startTime, "-i", videoPath, "-t", duration,
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2");
        addH264(a);
        a.addAll(Arrays.asList("-c:a", "aac", "-y", out));
        return exec(a, out, Ffmpeg.parseSeconds(duration, 0));
    }

    /**
     * Frame-exact cut of duration seconds from startTime, re-encoded at fps frames per second and
     * scaled to fit inside contain (width, height): the first step of a video-to-GIF piece.
     */
    public String executeCutVideoExact(String videoPath, String outputPath, String startTime, String duration, int fps, Pair contain) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        List<String> a = args("-ss", startTime, "-i", videoPath, "-t", duration, "-an",
                "-vf", fitInside(contain, true));
        if (fps > 0) {
            a.addAll(Arrays.asList("-r", String.valueOf(fps)));
        }
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.parseSeconds(duration, 0));
    }

    /** Converts duration seconds of a video to a GIF at fps frames per second, fitted inside contain. */
    public String executeVideo2Gif(String videoPath, String gifPath, String duration, int fps, Pair contain) {
        if (videoPath == null) {
            return null;
        }
        String out = Ffmpeg.output(gifPath, ".gif");
        String scale = fitInside(contain, false);
        String filter = (fps > 0 ? "fps=" + fps + "," : "") + (scale.length() > 0 ? scale + "," : "") + GIF_PALETTE;
        List<String> a = args("-i", videoPath, "-t", duration, "-filter_complex", filter, "-loop", "0", "-y", out);
        return exec(a, out, Ffmpeg.parseSeconds(duration, 0));
    }

    /** Plays the GIFs one after another in one GIF. */
    public String executeConcatGif(String[] gifs, String gifPath) {
        return joinGifs(gifs, 0, 0, gifPath);
    }

    /** Joins GIFs one after another, each fitted and padded to width x height. */
    public String executeJoinGif(String[] gifs, int width, int height, String outputPath) {
        return joinGifs(gifs, width, height, outputPath);
    }

    private String joinGifs(String[] gifs, int width, int height, String outputPath) {
        if (gifs == null || gifs.length == 0) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, ".gif");
        List<String> a = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        float total = 0;
        for (int i = 0; i < gifs.length; i++) {
            a.addAll(Arrays.asList("-i", gifs[i]));
            total += Ffmpeg.durationOf(gifs[i]);
            filter.append('[').append(i).append(":v]")
                    .append(width > 0 && height > 0 ? fitAndPad(width, height) : "setsar=1")
                    .append(",fps=25,format=rgb24[v").append(i).append("];");
            labels.append("[v").append(i).append(']');
        }
        filter.append(labels).append("concat=n=").append(gifs.length).append(":v=1:a=0,").append(GIF_PALETTE);
        a.addAll(Arrays.asList("-filter_complex", filter.toString(), "-loop", "0", "-y", out));
        return exec(a, out, total);
    }

    /**
     * Fades the picture (to/from color, "rrggbb", at the given alpha) and the sound: fade-in from
     * startFadeTime lasting startFadeDuration, fade-out from endFadeTime lasting endFadeDuration.
     * A zero duration means no fade at that end.
     */
    public String executeFadeVideo(String videoPath, String outputPath, String startFadeTime, String startFadeDuration,
                                   String endFadeDuration, String endFadeTime, String color, float alpha) {
        if (videoPath == null) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, ".mp4");
        String c = (color == null || color.length() < 6) ? "000000" : color.substring(color.length() - 6);
        String fadeColor = "0x" + c + "@" + alpha;
        float inDu = Ffmpeg.parseSeconds(startFadeDuration, 0);
        float outDu = Ffmpeg.parseSeconds(endFadeDuration, 0);
        StringBuilder vf = new StringBuilder("format=yuv420p");
        StringBuilder af = new StringBuilder();
        if (inDu > 0) {
            vf.append(",fade=t=in:st=").append(startFadeTime).append(":d=").append(startFadeDuration).append(":color=").append(fadeColor);
            af.append("afade=t=in:st=").append(startFadeTime).append(":d=").append(startFadeDuration);
        }
        if (outDu > 0) {
            vf.append(",fade=t=out:st=").append(endFadeTime).append(":d=").append(endFadeDuration).append(":color=").append(fadeColor);
            af.append(af.length() > 0 ? "," : "").append("afade=t=out:st=").append(endFadeTime).append(":d=").append(endFadeDuration);
        }
        List<String> a = args("-i", videoPath, "-vf", vf.toString());
        if (Ffmpeg.hasAudio(videoPath)) {
            if (af.length() > 0) {
                a.addAll(Arrays.asList("-af", af.toString()));
            }
            a.addAll(Arrays.asList("-c:a", "aac"));
        }
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** Blurs the logo in rect (pixels of the stored picture) away. */
    public String executeDelogoVideo(String videoPath, String outputPath, Rect rect) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        String filter = "delogo=x=" + Math.max(1, rect.left) + ":y=" + Math.max(1, rect.top)
                + ":w=" + Math.max(1, rect.width()) + ":h=" + Math.max(1, rect.height());
        List<String> a = args("-i", videoPath, "-vf", filter, "-c:a", "copy");
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** direction is the ffmpeg filter the flip part picks: "hflip" or "vflip". */
    public String executeFlipVideo(String videoPath, String outputPath, String direction) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        List<String> a = args("-i", videoPath, "-vf", direction, "-c:a", "copy");
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** Scales to size (width, height) at fps frames per second (the resize part's two values). */
    public String executeResizeVideo(String videoPath, String outputPath, Pair size, int fps) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        int w = ((Number) size.first).intValue();
        int h = ((Number) size.second).intValue();
        List<String> a = args("-i", videoPath, "-vf", "scale=" + (w - w % 2) + ":" + (h - h % 2), "-c:a", "copy");
        if (fps > 0) {
            a.addAll(Arrays.asList("-r", String.valueOf(fps)));
        }
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** Turns the picture clockwise by degrees. */
    public String executeRotateVideo(String videoPath, String outputPath, String degrees) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        float deg = ((Ffmpeg.parseSeconds(degrees, 0) % 360) + 360) % 360;
        String filter;
        if (deg == 90) {
            filter = "transpose=1";
        } else if (deg == 180) {
            filter = "hflip,vflip";
        } else if (deg == 270) {
            filter = "transpose=2";
        } else {
            filter = "rotate=" + deg + "*PI/180:ow=rotw(" + deg + "*PI/180):oh=roth(" + deg + "*PI/180),"
                    + "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        }
        List<String> a = args("-i", videoPath, "-vf", filter, "-c:a", "copy");
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /** Plays the sound speed times as fast (no picture in the output). */
    public String executeAudioSpeed(String inputPath, String outputPath, float speed) {
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(inputPath));
        List<String> a = args("-i", inputPath, "-map", "0:a:0", "-vn", "-af", Ffmpeg.atempo(speed), "-y", out);
        return exec(a, out, Ffmpeg.durationOf(inputPath) / speed);
    }

    /**
     * Plays picture and sound speed times as fast. The frame rate goes up by the same factor, so
     * every frame is kept and the picture lasts the source length divided by speed.
     */
    public String executeVideoSpeed(String inputPath, String outputPath, float speed) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        MediaInfo info = new MediaInfo(inputPath);
        String video = "setpts=PTS/" + speed + (info.prepare() && info.vFrameRate > 0 ? ",fps=" + info.vFrameRate * speed : "");
        List<String> a = args("-i", inputPath);
        if (info.isHaveAudio()) {
            a.addAll(Arrays.asList("-filter_complex", "[0:v]" + video + "[v];[0:a]" + Ffmpeg.atempo(speed) + "[a]",
                    "-map", "[v]", "-map", "[a]", "-c:a", "aac"));
        } else {
            a.addAll(Arrays.asList("-vf", video));
        }
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(inputPath) / speed);
    }

    /** volume is an ffmpeg volume: a factor such as "1.5" or a gain such as "6dB". */
    public String executeChangeVolume(String audioPath, String outputPath, String volume) {
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(audioPath));
        List<String> a = args("-i", audioPath, "-map", "0:v?", "-map", "0:a", "-af", "volume=" + volume, "-c:v", "copy", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(audioPath));
    }

    /**
     * One frame at timeUs microseconds (as MediaMetadataRetriever.getFrameAtTime; negative means
     * the first frame), fitted inside reqWidth x reqHeight; null on failure.
     */
    public Bitmap getVideoThumbnail(String videoPath, long timeUs, int reqWidth, int reqHeight) {
        String jpg = LanSongFileUtil.createJpgFileInBox();
        List<String> a = args("-ss", String.valueOf(Math.max(0, timeUs) / 1000000.0), "-i", videoPath,
                "-frames:v", "1", "-vf", fitInside(reqWidth, reqHeight, false).isEmpty() ? "null" : fitInside(reqWidth, reqHeight, false),
                "-y", jpg);
        String path = Ffmpeg.runTo(a, jpg, 0, null, reportListener);
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        new File(path).delete();
        return bitmap;
    }

    public String executeGif2Video(String gifPath, String outputPath) {
        String out = Ffmpeg.output(outputPath, ".mp4");
        List<String> a = args("-i", gifPath, "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-movflags", "+faststart");
        addH264(a);
        a.addAll(Arrays.asList("-an", "-y", out));
        return exec(a, out, Ffmpeg.durationOf(gifPath));
    }

    public String executeGifReverse(String gifPath, String outputPath) {
        String out = Ffmpeg.output(outputPath, ".gif");
        List<String> a = args("-i", gifPath, "-filter_complex", "reverse," + GIF_PALETTE, "-loop", "0", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(gifPath));
    }

    /**
     * Makes a video of the pictures, each shown for one second, fitted and padded to width x
     * height on the background colour bgColor ("rrggbb"), at bitRate kbit/s (the values of the
     * images-to-video page's bit-rate slider and colour picker).
     */
    public String executeImage2Video(String[] images, int width, int height, int bitRate, String outputPath, String bgColor) {
        if (images == null || images.length == 0) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, ".mp4");
        String pad = "pad=" + (width - width % 2) + ":" + (height - height % 2);
        String color = bgColor != null && bgColor.length() >= 6 ? ":color=0x" + bgColor.substring(bgColor.length() - 6) : "";
        List<String> a = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            a.addAll(Arrays.asList("-loop", "1", "-framerate", "1", "-t", "1", "-i", images[i]));
            filter.append('[').append(i).append(":v]").append(fitAndPad(width, height).replace(pad + ":(ow-iw)/2:(oh-ih)/2", pad + ":(ow-iw)/2:(oh-ih)/2" + color))
                    .append(",format=yuv420p[v").append(i).append("];");
            labels.append("[v").append(i).append(']');
        }
        filter.append(labels).append("concat=n=").append(images.length).append(":v=1:a=0[v]");
        a.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-r", "1"));
        addH264(a);
        if (bitRate > 0) {
            a.addAll(Arrays.asList("-b:v", bitRate + "k"));
        }
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, images.length);
    }

    /** Plays the videos one after another, each fitted and padded to width x height. */
    public String executeJoinVideo(String[] videos, int width, int height, String outputPath) {
        if (videos == null || videos.length == 0) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, ".mp4");
        List<String> a = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        float total = 0;
        for (int i = 0; i < videos.length; i++) {
            a.addAll(Arrays.asList("-i", videos[i]));
            float d = Ffmpeg.durationOf(videos[i]);
            total += d;
            filter.append('[').append(i).append(":v]").append(fitAndPad(width, height))
                    .append(",fps=30,format=yuv420p[v").append(i).append("];");
            if (Ffmpeg.hasAudio(videos[i])) {
                filter.append('[').append(i).append(":a]");
            } else {
                filter.append("anullsrc=r=44100:cl=stereo,atrim=duration=").append(d).append(',');
            }
            filter.append("aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo[a").append(i).append("];");
            labels.append("[v").append(i).append("][a").append(i).append(']');
        }
        filter.append(labels).append("concat=n=").append(videos.length).append(":v=1:a=1[v][a]");
        a.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]", "-c:a", "aac"));
        addH264(a);
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, total);
    }

    /** Converts a video or GIF to an animated WebP. */
    public String excutemedia2webp(String inputPath, String outputPath) {
        String out = Ffmpeg.output(outputPath, ".webp");
        List<String> a = args("-i", inputPath, "-an", "-c:v", "libwebp", "-loop", "0", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(inputPath));
    }
}
