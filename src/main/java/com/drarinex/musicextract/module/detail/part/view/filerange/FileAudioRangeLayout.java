/*
 * Compound view for attaching an audio file and choosing a window of it as long as a video. It
 * starts in an add state; setAudioFile switches to a file state, which creates and binds an
 * AudioView to a PlayerManager slot, lays out the seek view from the video and file lengths in
 * seconds, and posts PlaybackEvents on the default EventBus. Dragging the seek view moves the
 * window, clamped so it never runs past the file's end, and playback progress beyond the window
 * end posts a stop. setVideoDuration must be called before setAudioFile, since the initial window
 * and the seek layout read videoDuration.
 */
package com.drarinex.musicextract.module.detail.part.view.filerange;

import app.common.base.utils.TimeUtil;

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

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.event.PlaybackEvent;
import com.drarinex.musicextract.module.data.AudioEditData;
import com.drarinex.musicextract.module.widget.MusicSeekView;
import com.drarinex.musicextract.player.AudioView;
import com.drarinex.musicextract.player.PlayerManager;

import org.greenrobot.eventbus.EventBus;

public class FileAudioRangeLayout extends LinearLayout implements View.OnClickListener, MusicSeekView.OnSeekListener {
    private LinearLayout addContainer;
    private RelativeLayout musicContainer;
    private TextView startText;
    private TextView endText;
    private LinearLayout deleteContainer;
    private LinearLayout playerBox;
    private MusicSeekView seekView;
    private AudioView player;
    private int playerSlot;
    /**
     * Records whether playerSlot has been handed back, so detach releases it only once and
     * updatePlayer allocates a new slot only after a release.
     */
    private boolean slotReleased;
    private TextView rangeText;
    private int pageState = STATE_LOAD_ADD;

    private static final int STATE_LOAD_ADD = 1;
    private static final int STATE_LOAD_FILE = 2;
    private Context context;
    /**
     * startPos, endPos, fileDuration, videoDuration and playedPos share one unit, which the code
     * turns into whole seconds by adding 500 and dividing by 1000.
     */
    private long startPos;
    private long endPos;
    private long fileDuration;
    private AudioEditData audioData;
    private long videoDuration;
    private long playedPos;
    public OnFilePickListener listener;

    public FileAudioRangeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public FileAudioRangeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * Clears the file, releases the slot, detaches and releases the player, then returns to the
     * add state; because audioData is already null, the updatePlayer call made by setPageState
     * does nothing, so the slot stays released until another file is set.
     */
    private void deleteAudio() {
        this.audioData = null;
        EventBus.getDefault().post(new PlaybackEvent(3, 2));
        PlayerManager.getInstance().releaseSlot(this.playerSlot);
        this.slotReleased = true;
        if (this.player != null) {
            ViewParent parent = this.player.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.player);
            }

            this.player.release();
            this.player = null;
        }

        this.setPageState(STATE_LOAD_ADD);
    }

    private void onAddClicked() {
        if (this.listener != null) {
            this.listener.onFilePick();
        }

    }

    private void updateSeekView() {
        // Rounds to the nearest second: 2499 gives 2999 / 1000 = 2.999, truncated to 2, while 2500
        // gives exactly 3.
        int videoSeconds = (int) ((this.videoDuration + 500L) / 1000f);
        int fileSeconds = (int) ((this.fileDuration + 500L) / 1000f);
        this.seekView.updateLayout(videoSeconds, fileSeconds);
        // Each relayout also moves the seek position back to time 0.
        this.seekView.seekToTime(0);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.widget_file_audio_range_layout, this);
        this.context = context;
        this.musicContainer = this.findViewById(R.id.music_container);
        this.playerBox = this.findViewById(R.id.player_box);
        this.addContainer = this.findViewById(R.id.add_container);
        this.addContainer.setOnClickListener(this);
        this.startText = this.findViewById(R.id.start_text);
        this.rangeText = this.findViewById(R.id.range_text);
        this.endText = this.findViewById(R.id.end_text);
        this.deleteContainer = this.findViewById(R.id.delete_btn_container);
        this.deleteContainer.setOnClickListener(this);
        this.seekView = this.findViewById(R.id.music_seek_view);
        this.seekView.setOnSeekListener(this);
        this.player = this.findViewById(R.id.audio_player);
        // The slot is allocated here, and again by updatePlayer after it has been released.
        this.playerSlot = PlayerManager.getInstance().allocateSlot();
        // At this point audioData is null, so updatePlayer does nothing and the seek view is laid
        // out with both durations at 0.
        this.setPageState(STATE_LOAD_ADD);
    }

    private void updateTimeTexts() {
        this.startText.setText(TimeUtil.formatTime(this.startPos));
        this.endText.setText(TimeUtil.formatTime(this.endPos));
        // The middle label shows the window length, endPos minus startPos.
        this.rangeText.setText(TimeUtil.formatTime(this.endPos - this.startPos));
        this.updatePlayedPosition();
    }

    private void setPageState(int state) {
        this.pageState = state;
        // Cases 1 and 2 are STATE_LOAD_ADD and STATE_LOAD_FILE; case 2 falls through to default,
        // which only breaks.
        switch (state) {
            case 1:
                this.addContainer.setVisibility(VISIBLE);
                this.musicContainer.setVisibility(GONE);
                break;
            case 2:
                this.addContainer.setVisibility(GONE);
                this.musicContainer.setVisibility(VISIBLE);
            default:
                break;
        }

        // Whatever the state, the player, the seek layout and the labels are rebuilt from the
        // current fields after each state change.
        this.updatePlayer();
        this.updateSeekView();
        this.updateTimeTexts();
    }

    private synchronized void updatePlayedPosition() {
        if (this.player != null) {
            // Played offset from the window start, rounded to seconds, e.g. startPos 10000 and
            // playedPos 12600 give (2600 + 500) / 1000 = 3.1, so 3.
            int playedSeconds = (int) ((this.playedPos - this.startPos + 500L) / 1000.0F);
            this.seekView.setPlayedPosition(playedSeconds);
        }
    }

    @Override
    public void onSeeking(int total, int range, int offset) {
        // Maps the seek offset to a start time in the file, e.g. total 200, offset 50 and
        // fileDuration 240000 give ratio 0.25 and start 60000, so with videoDuration 30000 the
        // window is 60000 to 90000.
        float ratio = (float) offset / (float) total;
        long start = (long) ((float) this.fileDuration * ratio);
        long duration = this.videoDuration;
        // A start of 220000 would end at 250000, past the 240000 file end, so the window is
        // shifted back to 210000 to 240000 and keeps its full length.
        if (start < this.fileDuration && start + duration > this.fileDuration) {
            this.startPos = this.fileDuration - duration;
            this.endPos = this.fileDuration;
        } else {
            this.startPos = start;
            this.endPos = start + duration;
        }

        // Resets the played marker to the new window start.
        this.playedPos = this.startPos;
        this.updateTimeTexts();
    }

    @Override
    public void onSeekEnd(int total, int range, int offset) {
        this.onSeeking(total, range, offset);
        // Posts the new range only once the drag is finished, not on every onSeeking call.
        this.postRangeUpdate();
    }

    @Override
    public void onOffsetChanged(int left, int width) {
        // The sample string's width stands in for the width of a formatted time label.
        int textWidth = (int) this.startText.getPaint().measureText("00:00.0");
        // Both labels' layout params are cast to FrameLayout.LayoutParams, so they must sit inside
        // a FrameLayout or this throws ClassCastException.
        FrameLayout.LayoutParams startParams = (FrameLayout.LayoutParams) this.startText.getLayoutParams();
        // The start label ends where the window begins, e.g. left 120 and textWidth 50 give margin
        // 70, and a left under 50 is clamped to 0.
        int startMargin = left - textWidth;
        if (startMargin < 0) {
            startMargin = 0;
        }

        startParams.leftMargin = startMargin;
        this.startText.setLayoutParams(startParams);
        FrameLayout.LayoutParams endParams = (FrameLayout.LayoutParams) this.endText.getLayoutParams();
        // The end label starts at the window's right edge but is capped so its whole width stays
        // inside the seek view's measured width.
        int endMargin = left + width;
        int maxMargin = this.seekView.getMeasuredWidth() - textWidth;
        if (endMargin > maxMargin) {
            endMargin = maxMargin;
        }

        endParams.leftMargin = endMargin;
        this.endText.setLayoutParams(endParams);
    }

    @Override
    public void onSeekStart(int total, int range, int offset) {
        // Posts a stop before the window moves.
        this.postSeekStop();
        this.onSeeking(total, range, offset);
    }

    public long getAudioDuration() {
        // Equals videoDuration once a file is set, since onSeeking and setAudioFile both keep the
        // window at that length; before then it is 0.
        return this.endPos - this.startPos;
    }

    public String getAudioPath() {
        // Returns null both when no file is set and when its path is empty.
        return this.audioData != null && !TextUtils.isEmpty(this.audioData.filePath) ? this.audioData.filePath : null;
    }

    public long getAudioStart() {
        return this.startPos;
    }

    public void updatePlayer() {
        // Works only with a file that has a non-empty path; otherwise it leaves the player and
        // slot as they are.
        if (this.audioData != null && !TextUtils.isEmpty(this.audioData.filePath)) {
            // The player is created on demand and added to playerBox after deleteAudio or a detach
            // has cleared it.
            if (this.player == null) {
                this.player = new AudioView(this.context);
                this.playerBox.addView(this.player);
            }

            String path = this.audioData.filePath;

            this.player.setAudioPath(path);
            // A slot released by deleteAudio or onDetachedFromWindow is replaced here before
            // binding, so the player is never bound to a released slot.
            if (this.slotReleased) {
                this.playerSlot = PlayerManager.getInstance().allocateSlot();
                this.slotReleased = false;
            }
            PlayerManager.getInstance().bindPlayer(this.playerSlot, this.player);
            this.player.setOnProgressListener(new AudioView.OnProgressListener() {
                @Override
                public void onProgress(int state, long position, long duration) {
                    // Progress past the window end is clamped and triggers a stop, e.g. endPos
                    // 90000 and position 90400 are reported as 90000.
                    if (position > FileAudioRangeLayout.this.endPos) {
                        position = FileAudioRangeLayout.this.endPos;
                        FileAudioRangeLayout.this.postSeekStop();
                    }

                    FileAudioRangeLayout.this.playedPos = position;
                    FileAudioRangeLayout.this.updateTimeTexts();
                }
            });
            // A range update and then a play event are posted on every call, including the calls
            // made by each setPageState.
            this.postRangeUpdate();
            this.postPlayEvent();
        }
    }

    /**
     * Posted when a seek starts and when playback passes the window end.
     */
    public void postSeekStop() {
        EventBus.getDefault().post(new PlaybackEvent(1, 2));
    }

    public void postRangeUpdate() {
        EventBus.getDefault().post(new PlaybackEvent(2, 3, 0));
        // startPos is cast to int, so this value is exact only while startPos is no larger than
        // Integer.MAX_VALUE.
        EventBus.getDefault().post(new PlaybackEvent(3, 3, (int) startPos));
    }

    public void postPlayEvent() {
        EventBus.getDefault().post(new PlaybackEvent(1, 1));
    }

    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.add_container:
                this.onAddClicked();
                break;
            // The delete case falls through to default, which only breaks.
            case R.id.delete_btn_container:
                this.deleteAudio();
            default:
                break;
        }
    }

    public void setAudioFile(AudioEditData data) {
        // A null file is ignored, leaving the current state unchanged.
        if (data == null) {
            return;
        }
        this.audioData = data;
        this.fileDuration = data.duration;

        // Every new file starts with the window from 0 to videoDuration, so that duration must
        // already be set.
        this.startPos = 0;
        this.endPos = this.videoDuration;

        this.setPageState(STATE_LOAD_FILE);
    }

    public void setOnFilePickListener(OnFilePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the player only when none exists, such as after a detach; without a file,
        // updatePlayer leaves it null.
        if (this.player == null) {
            this.updatePlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag keeps a slot from being released twice when deleteAudio has already released
        // it.
        if (!this.slotReleased) {
            PlayerManager.getInstance().releaseSlot(this.playerSlot);
            this.slotReleased = true;
        }
        if (this.player != null) {
            ViewParent parent = this.player.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.player);
            }
            this.player.release();
            this.player = null;
        }
    }

    public void setVideoDuration(long duration) {
        // Only stores the value; the seek view and window pick it up on the next setAudioFile or
        // seek.
        this.videoDuration = duration;
    }

    public interface OnFilePickListener {
        void onFilePick();
    }
}
