/*
 * Holds every argument of one merge. When run on the background thread, it calls
 * MediaEditor.mergeVideoAudio with them and posts the returned string to the main handler inside
 * an AudioEditResultTask.
 */
package app.audio.edit;

import app.threads.ThreadManager;
import app.media2.MediaEditor;

/**
 * 合成任务
 */
class AudioEditTask implements Runnable {
    final String outPath;
    final String path;
    final AudioEditPresenter2 presenter;
    final String audio;
    final long duration;
    final float videoVolume;
    final long audioStart;
    final long audioRangeDuration;
    final long audioMaxDuration;
    final float speed;

    AudioEditTask(AudioEditPresenter2 presenter, final String outPath, final String path, final long duration, final float videoVolume, final String audio, final long audioStart, final long audioRangeDuration, final long audioMaxDuration, final float speed) {
        this.presenter = presenter;
        this.outPath = outPath;
        this.path = path;
        this.duration = duration;
        this.videoVolume = videoVolume;
        this.audio = audio;
        this.audioStart = audioStart;
        this.audioRangeDuration = audioRangeDuration;
        this.audioMaxDuration = audioMaxDuration;
        this.speed = speed;
    }

    @Override
    public void run() {
        // A null return marks a failed merge, and AudioEditResultTask checks exactly that; on
        // success the refresh step reads outPath back from this task.
        final String ret = MediaEditor.mergeVideoAudio(outPath, this.path, this.duration, this.videoVolume, this.audio, this.audioStart, this.audioRangeDuration, this.audioMaxDuration, this.speed);
        ThreadManager.getMainHandler().post(new AudioEditResultTask(this, ret));
    }
}
