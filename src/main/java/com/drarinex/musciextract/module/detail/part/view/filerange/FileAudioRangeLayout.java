/*
 * Lets the user pick an audio file and choose a window of it whose length is the video duration,
 * shown on a MusicSeekView with start, end and selected-time labels. The pick button only calls
 * OnFilePickListener, and the chosen file comes back through setAudioFile. setAudioFile switches
 * to state 2, which loads the audio into an AudioView registered with PlayerDispatcher and posts
 * seek and play events on the default EventBus. Seek callbacks move the window, clamp it to the
 * audio's end and post stop and seek events. Progress callbacks move the played marker and post a
 * stop once playback passes the window end.
 */
package com.drarinex.musciextract.module.detail.part.view.filerange;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.zalvetra.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.widget.MusicSeekView;
import com.drarinex.musciextract.player.AudioView;
import com.drarinex.musciextract.player.PlayerDispatcher;

import org.greenrobot.eventbus.EventBus;

import app.media3.TimeFormats;

import event.MediaEvent;

public class FileAudioRangeLayout extends LinearLayout implements View.OnClickListener, MusicSeekView.OnSeekListener {
    private AudioEditData audioData;
    private Context context;
    /**
     * Treated as milliseconds, since updateSeekRange rounds it to whole seconds; it also fixes the
     * window length used by setAudioFile and onSeekMoved.
     */
    private long videoDuration;
    private RelativeLayout audioInfoContainer;
    private LinearLayout pickButton;
    private TextView startText;
    private TextView selectedText;
    private TextView endText;
    private LinearLayout clearButton;
    private MusicSeekView seekView;
    private LinearLayout audioViewContainer;
    private AudioView audioView;
    public OnFilePickListener filePickListener;
    /**
     * 1 shows the pick button and hides the audio info; 2 does the reverse; setState applies it.
     */
    private int state = 1;
    private long totalDuration;
    /**
     * startPosition and endPosition bound the selected window in audio milliseconds; clearAudio
     * does not reset them.
     */
    private long startPosition;
    private long endPosition;
    /**
     * Last reported playback position; updatePlayedPosition measures it from startPosition.
     */
    private long playPosition;
    /**
     * Generated once in initViews and reused for every register and unregister call, including
     * after clearAudio.
     */
    private int playerId;

    public FileAudioRangeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileAudioRangeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns 0 while no audio is set.
     */
    public long getAudioAllDuration() {
        if (audioData == null) {
            return 0;
        }

        return audioData.duration;
    }

    public String getAudioPath() {
        if (audioData == null || TextUtils.isEmpty(audioData.path)) {
            return null;
        }

        return audioData.path;
    }

    /**
     * Usually videoDuration, but shorter when onSeekMoved clamps the window to an audio shorter
     * than the video.
     */
    public long getAudioSelectedDuration() {
        return endPosition - startPosition;
    }

    public long getAudioStart() {
        return startPosition;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.add_button: {
                notifyFilePick();
                break;
            }
            case R.id.cl_button: {
                clearAudio();
                break;
            }
        }
    }

    /**
     * Unregisters before releasing the view, so the dispatcher keeps no released player; the view
     * is also detached so a later loadAudio creates a fresh one in audioViewContainer.
     */
    private void clearAudio() {
        audioData = null;
        EventBus.getDefault().post(new MediaEvent(3, 2));
        PlayerDispatcher.getInstance().unregister(playerId);

        if (audioView != null) {
            ViewParent parent = audioView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(audioView);
            }
            audioView.release();
            audioView = null;
        }
        // With audioData now null, the loadAudio call inside setState returns early.
        setState(1);
    }


    /**
     * A null argument is ignored; endPosition takes videoDuration as it is at this call, so
     * setVideoDuration must come first.
     */
    public void setAudioFile(AudioEditData audioData) {
        if (audioData == null) {
            return;
        }

        this.audioData = audioData;
        totalDuration = audioData.duration;
        startPosition = 0;
        endPosition = videoDuration;
        setState(2);
    }


    public void setOnFilePickListener(OnFilePickListener listener) {
        this.filePickListener = listener;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    private void notifyFilePick() {
        if (filePickListener != null) {
            filePickListener.onFilePick();
        }
    }

    /**
     * Millisecond values are rounded to the nearest second: 30400 gives (30900/1000f)=30.9,
     * truncated to 30, while 30600 gives 31. The selection start is reset to 0 on every state
     * change.
     */
    private void updateSeekRange() {
        seekView.setDurations((int) ((videoDuration + 500) / 1000f), (int) ((totalDuration + 500) / 1000f));
        seekView.setSelectedStart(0);
    }


    /**
     * Ends in state 1 with no audio, so the seek view first gets whatever durations are already
     * set, normally zero.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_file_audio_range, this);
        this.context = context;
        audioInfoContainer = findViewById(R.id.audio_info_container);
        audioViewContainer = findViewById(R.id.audio_container);
        pickButton = findViewById(R.id.add_button);
        pickButton.setOnClickListener(this);

        startText = findViewById(R.id.startTime);
        selectedText = findViewById(R.id.selectedTime);
        endText = findViewById(R.id.endTime);
        clearButton = findViewById(R.id.cl_button);
        clearButton.setOnClickListener(this);

        seekView = findViewById(R.id.msv_seekposition);
        seekView.setOnSeekListener(this);

        audioView = findViewById(R.id.video_view);
        playerId = PlayerDispatcher.getInstance().generateId();
        setState(1);
    }

    private void updateTimeTexts() {
        startText.setText(TimeFormats.formatDuration(startPosition));
        endText.setText(TimeFormats.formatDuration(endPosition));
        selectedText.setText(TimeFormats.formatDuration(endPosition - startPosition));
        updatePlayedPosition();
    }

    /**
     * Any value reloads audio, seek range and labels; values other than 1 or 2 leave visibility
     * unchanged.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case 1: {
                pickButton.setVisibility(VISIBLE);
                audioInfoContainer.setVisibility(GONE);
                break;
            }
            case 2: {
                pickButton.setVisibility(GONE);
                audioInfoContainer.setVisibility(VISIBLE);
                break;
            }
        }
        loadAudio();
        updateSeekRange();
        updateTimeTexts();
    }

    /**
     * Marker in whole seconds from the window start: playPosition 12300 and startPosition 10000
     * give (2300+500)/1000f = 2.8, truncated to 2.
     */
    private synchronized void updatePlayedPosition() {
        if (audioView != null) {
            int currentSeek = (int) ((playPosition - startPosition + 500) / 1000f);
            seekView.setPlayedPosition(currentSeek);
        }
    }

    @Override
    public void updateLabelMargins(int leftOffset, int selectedWidth) {
        // The width of a sample label string is used as the label width, despite the variable
        // name.
        int parentLayoutHeight = (int) startText.getPaint().measureText("00:00.0");
        FrameLayout.LayoutParams startLayoutParams = (FrameLayout.LayoutParams) startText.getLayoutParams();
        // The start label sits one label-width left of the selection, never below 0; for example,
        // leftOffset 20 with a 40px label gives margin 0.
        startLayoutParams.leftMargin = leftOffset - parentLayoutHeight < 0 ? 0 : leftOffset - parentLayoutHeight;
        startText.setLayoutParams(startLayoutParams);

        FrameLayout.LayoutParams endLayoutParams = (FrameLayout.LayoutParams) endText.getLayoutParams();
        // The end label starts at the selection's right edge but is capped so it still fits inside
        // the seek view's measured width.
        endLayoutParams.leftMargin = leftOffset + selectedWidth > seekView.getMeasuredWidth() - parentLayoutHeight
                ? seekView.getMeasuredWidth() - parentLayoutHeight : leftOffset + selectedWidth;
        endText.setLayoutParams(endLayoutParams);
    }

    @Override
    public void onSeekStarted(int maxWidth, int selectedWidth, int left) {
        // Playback is stopped before the window moves, then the drag is handled as a normal move.
        postStopEvent();
        onSeekMoved(maxWidth, selectedWidth, left);
    }

    @Override
    public void onSeekMoved(int maxWidth, int selectedWidth, int left) {
        // The handle position maps linearly onto the audio: with totalDuration 60000,
        // videoDuration 20000 and left 300 of maxWidth 400, the ratio is 0.75 and the start is
        // 45000.
        float startPositionRatio = left / (float) maxWidth;

        long startPosition = (long) (totalDuration * startPositionRatio);
        long duration = videoDuration;
        // In that example 45000+20000 exceeds 60000, so the window becomes 40000 to 60000; audio
        // shorter than the video gives 0 to totalDuration.
        if (startPosition < totalDuration && startPosition + duration > totalDuration) {
            this.startPosition = Math.max(0, totalDuration - duration);
            this.endPosition = totalDuration;
        } else {
            this.startPosition = startPosition;
            this.endPosition = startPosition + duration;
        }
        // The played marker snaps back to the new window start.
        playPosition = this.startPosition;
        updateTimeTexts();
    }

    @Override
    public void onSeekEnded(int maxWidth, int selectedWidth, int left) {
        // A final move fixes the window before the seek events carry the new startPosition.
        onSeekMoved(maxWidth, selectedWidth, left);
        postSeekEvents();
    }

    /**
     * Runs on every setState; the AudioView is created only when none exists, but the path,
     * registration and progress listener are set again each time, and playback restarts from
     * startPosition.
     */
    public void loadAudio() {
        if (audioData == null || TextUtils.isEmpty(audioData.path)) {
            return;
        }

        if (audioView == null) {
            audioView = new AudioView(context);
            audioViewContainer.addView(audioView);
        }

        String path = audioData.path;
        audioView.setAudioPath(path);
        PlayerDispatcher.getInstance().register(playerId, audioView);
        audioView.setOnProgressListener(new AudioView.OnProgressListener() {
            @Override
            public void onProgress(int precent, long position, long duration) {
                // Progress past the window end is shown as the end and triggers a stop event, so
                // playback stays inside the window.
                if (position > endPosition) {
                    position = endPosition;
                    postStopEvent();
                }
                playPosition = position;
                updateTimeTexts();
            }
        });
        postSeekEvents();
        postPlayEvent();
    }

    public void postStopEvent() {
        EventBus.getDefault().post(new MediaEvent(1, 2));
    }

    public void postSeekEvents() {
        EventBus.getDefault().post(new MediaEvent(2, 3, 0));
        // The start is cast to int, so positions above Integer.MAX_VALUE milliseconds would wrap.
        EventBus.getDefault().post(new MediaEvent(3, 3, (int) startPosition));
    }

    public void postPlayEvent() {
        EventBus.getDefault().post(new MediaEvent(1, 1));
    }

    public interface OnFilePickListener {
        void onFilePick();
    }
}
