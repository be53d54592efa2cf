/*
 * Carries per-file fade settings for one audio item: whether a fade-in and a fade-out are enabled,
 * their lengths, and where each one starts. It also holds a fade colour. The audio-taking
 * constructor pre-places the end fade so that it finishes exactly at the end of the file.
 */
package app.fade;

import com.drarinex.musciextract.module.data.AudioData;

public class FileFadeInfo {
    public AudioData audioData;
    public boolean startFadeEnable = false;
    /**
     * Both fade durations default to 1000, in the same unit as AudioData.duration, which the end
     * time stamp is computed from.
     */
    public long startFadeDuration = 1000;
    public float startFadeTimeStamp = 0;

    public boolean endFadeEnable = false;
    public long endFadeDuration = 1000;
    public float endFadeTimeStamp = 0;

    public ColorInfo fadeColor = new ColorInfo();

    public FileFadeInfo() {
    }

    public FileFadeInfo(AudioData fileInfo) {
        audioData = fileInfo;
        if (fileInfo != null) {
            // Places the end fade so it ends at the file's end. For example, a duration of 5000
            // gives 5000 - 1000 = 4000. A duration shorter than endFadeDuration gives a negative
            // stamp, and a null AudioData leaves the stamp at 0.
            this.endFadeTimeStamp = fileInfo.duration - endFadeDuration;
        }
    }

    @Override
    public String toString() {
        return "FileFadeInfo{" +
                "audioData=" + (audioData == null ? "" : audioData.path) +
                ", startFadeEnable=" + startFadeEnable +
                ", startFadeDuration=" + startFadeDuration +
                ", startFadeTimeStamp=" + startFadeTimeStamp +
                ", endFadeEnable=" + endFadeEnable +
                ", endFadeDuration=" + endFadeDuration +
                ", endFadeTimeStamp=" + endFadeTimeStamp +
                ", fadeColor=" + fadeColor.toString() +
                '}';
    }
}
