// Stand-in for the not-served LanSoEditor SDK (com.lansosdk.videoeditor): audio editing, each method runs the ffmpeg command.
package com.lansosdk.videoeditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every method returns the path it wrote, or null when ffmpeg failed. An empty or null output
 * path means "a new file in LanSongFileUtil's temp box". Times are seconds given as strings.
 */
public class AudioEditor {
    public interface onAudioEditorProgressListener {
        void onProgress(AudioEditor v, int percent);
    }

    private onAudioEditorProgressListener progressListener;

    private final Ffmpeg.Progress progress = new Ffmpeg.Progress() {
        @Override
        public void onPercent(int percent) {
            onAudioEditorProgressListener l = progressListener;
            if (l != null) {
                l.onProgress(AudioEditor.this, percent);
            }
        }
    };

    public AudioEditor() {
    }

    public void setOnAudioEditorProgressListener(onAudioEditorProgressListener listener) {
        progressListener = listener;
    }

    private String exec(List<String> args, String output, float totalSeconds) {
        return Ffmpeg.runTo(args, output, totalSeconds, progress, null);
    }

    private static List<String> args(String... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    /** Cuts duration seconds of the sound from startTime (re-encoded, so the cut is exact). */
    public String executeCutAudio(String audioPath, String outputPath, String startTime, String duration) {
        if (audioPath == null) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(audioPath));
        List<String> a = args("-ss", startTime, "-i", audioPath, "-t", duration, "-map", "0:a:0", "-vn", "-y", out);
        return exec(a, out, Ffmpeg.parseSeconds(duration, 0));
    }

    /**
     * Fade-in from startFadeTime lasting startFadeDuration, fade-out from endFadeTime lasting
     * endFadeDuration; a zero duration means no fade at that end.
     */
    public String executeFadeAudio(String audioPath, String outputPath, String startFadeTime, String startFadeDuration,
                                   String endFadeDuration, String endFadeTime) {
        if (audioPath == null) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(audioPath));
        StringBuilder af = new StringBuilder("anull");
        if (Ffmpeg.parseSeconds(startFadeDuration, 0) > 0) {
            af.append(",afade=t=in:st=").append(startFadeTime).append(":d=").append(startFadeDuration);
        }
        if (Ffmpeg.parseSeconds(endFadeDuration, 0) > 0) {
            af.append(",afade=t=out:st=").append(endFadeTime).append(":d=").append(endFadeDuration);
        }
        List<String> a = args("-i", audioPath, "-map", "0:a:0", "-vn", "-af", af.toString(), "-y", out);
        return exec(a, out, Ffmpeg.durationOf(audioPath));
    }

    /**
     * Puts the audio file under the video into outputPath: the video's own sound at videoVolume
     * mixed with the audio at audioVolume, as long as the video (MediaEditor.mergeVideoAudio hands
     * the video, the output path and the cut audio in this order).
     */
    public String executeVideoMergeAudio(String videoPath, String outputPath, String audioPath, float videoVolume, float audioVolume) {
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(videoPath));
        String filter;
        if (Ffmpeg.hasAudio(videoPath)) {
            filter = "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + audioVolume
                    + "[a1];[a0][a1]amix=inputs=2:duration=first:normalize=0[a]";
        } else {
            filter = "[1:a]volume=" + audioVolume + ",apad[a]";
        }
        List<String> a = args("-i", videoPath, "-i", audioPath, "-filter_complex", filter,
                "-map", "0:v:0", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest", "-y", out);
        return exec(a, out, Ffmpeg.durationOf(videoPath));
    }

    /**
     * Converts the sound of audioPath (whose type is srcFormat, e.g. ".m4a") to dstFormat (e.g.
     * ".mp3"); bitRate in bit/s when numeric, e.g. "128000".
     */
    public String excuteAudioConvert(String audioPath, String outputPath, String srcFormat, String dstFormat, String bitRate) {
        String out = Ffmpeg.output(outputPath, dstFormat);
        List<String> a = args("-i", audioPath, "-map", "0:a:0", "-vn");
        String encoder = Ffmpeg.audioEncoder(dstFormat);
        if (encoder != null) {
            a.addAll(Arrays.asList("-c:a", encoder));
        }
        if ((int) Ffmpeg.parseSeconds(bitRate, 0) > 0) {
            a.addAll(Arrays.asList("-b:a", String.valueOf((int) Ffmpeg.parseSeconds(bitRate, 0))));
        }
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, Ffmpeg.durationOf(audioPath));
    }

    /** Plays the sounds one after another. */
    public String joinAudios(String[] inputs, String outputPath) {
        if (inputs == null || inputs.length == 0) {
            return null;
        }
        String out = Ffmpeg.output(outputPath, Ffmpeg.suffixOf(inputs[0]));
        List<String> a = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        float total = 0;
        for (int i = 0; i < inputs.length; i++) {
            a.addAll(Arrays.asList("-i", inputs[i]));
            total += Ffmpeg.durationOf(inputs[i]);
            filter.append('[').append(i).append(":a:0]aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo[a")
                    .append(i).append("];");
            labels.append("[a").append(i).append(']');
        }
        filter.append(labels).append("concat=n=").append(inputs.length).append(":v=0:a=1[a]");
        a.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[a]", "-y", out));
        return exec(a, out, total);
    }

    /**
     * Plays the sounds at the same time. codec is either the length rule of the mix ("longest",
     * "shortest" or "first", as the mix page passes it; default longest) or the output type.
     */
    public String mixAudios(String[] inputs, String outputPath, String codec) {
        if (inputs == null || inputs.length == 0) {
            return null;
        }
        String duration = "longest";
        if ("longest".equals(codec) || "shortest".equals(codec) || "first".equals(codec)) {
            duration = codec;
            codec = Ffmpeg.suffixOf(outputPath);
        }
        String out = Ffmpeg.output(outputPath, codec);
        List<String> a = new ArrayList<>();
        StringBuilder labels = new StringBuilder();
        float total = 0;
        for (int i = 0; i < inputs.length; i++) {
            a.addAll(Arrays.asList("-i", inputs[i]));
            float d = Ffmpeg.durationOf(inputs[i]);
            if (i == 0 || "longest".equals(duration)) {
                total = Math.max(total, d);
            } else if ("shortest".equals(duration)) {
                total = Math.min(total, d);
            }
            labels.append('[').append(i).append(":a:0]");
        }
        a.addAll(Arrays.asList("-filter_complex", labels + "amix=inputs=" + inputs.length + ":duration=" + duration + "[a]",
                "-map", "[a]"));
        String encoder = Ffmpeg.audioEncoder(codec);
        if (encoder != null) {
            a.addAll(Arrays.asList("-c:a", encoder));
        }
        a.addAll(Arrays.asList("-y", out));
        return exec(a, out, total);
    }
}
