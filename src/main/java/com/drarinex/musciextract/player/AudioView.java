/*
 * Audio player view that wraps an ExoVideoView with a cover image, a start button, a seek bar, a
 * progress bar and time labels. Playback is set up lazily: the first start() registers the player
 * callbacks and hands over the path, and once the prepared callback has fired, later calls only
 * resume. The state-change, completion and error callbacks all call updateForState, which toggles
 * controls and starts or stops an 80 ms self-reposting Runnable that polls the position and pushes
 * it through showProgress to the widgets and the optional OnProgressListener. The seek bar works
 * in percent 0–100, converted to a player position with the duration. operationHidden, set by
 * setHideOperation, blocks clicks and seek-bar drags.
 */
package com.drarinex.musciextract.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.TipDialogUtil;

import app.media.CoverImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.media3.FileUtils;
import app.media3.TimeFormats;

/**
 * Acts as its own click, seek-bar, touch and PlayerControl handler; initViews registers this
 * instance on the start button, the seek bar and the player surface.
 */
public class AudioView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, PlayerControl {

    /**
     * Receives percent 0–100 plus position and duration in the player's units; it is called from
     * showProgress only while polling is active and never for an all-zero update.
     */
    public interface OnProgressListener {
        void onProgress(int percent, long currentPosition, long duration);
    }

    /**
     * Set to null by release(); the wrappers below check for null, so later calls return defaults
     * or do nothing.
     */
    protected ExoVideoView player;
    /**
     * Made visible and attached to the player only in debug builds, inside start().
     */
    protected TableLayout hudLayout;
    public ImageView startButton;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public TextView currentTimeText;
    public TextView durationText;
    public ViewGroup controlsLayout;
    protected String audioPath;
    protected Context context;
    /**
     * Set true by the prepared callback; once true, start() just calls player.start() instead of
     * registering callbacks and the path again.
     */
    protected boolean prepared = false;
    /**
     * When true, start-button clicks and touches on the player are ignored, seek-bar drags are
     * swallowed, and the completed state hides the start button.
     */
    protected boolean operationHidden = false;
    private FrameLayout coverContainer;
    private ImageView coverImage;
    private ImageView overlayImage;
    public OnProgressListener progressListener;

    public AudioView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Placeholder backgrounds, one of which resetCover picks at random.
     */
    private static int[] coverIds = {R.drawable.top_text_bg};

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Truncates the player's long position to int; returns 0 once the player has been released.
     */
    public int getCurrentPositionWhenPlaying() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Calls CoverImageLoader.clearCoverTag and shows the placeholder first, then loads artwork for
     * audioPath asynchronously with a size argument of 1024; an empty path keeps the placeholder.
     */
    private void loadCover() {
        if (coverImage == null) {
            return;
        }
        CoverImageLoader.clearCoverTag(coverImage);
        resetCover();
        String path = audioPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        CoverImageLoader.loadCoverAsync(
                coverImage,
                path,
                1024,
                new CoverImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (coverImage == null) {
                            return;
                        }
                        // On success the artwork is letterboxed on black with FIT_CENTER,
                        // replacing the CENTER_CROP placeholder, and the overlay image is
                        // revealed.
                        coverImage.setBackgroundColor(context.getResources().getColor(R.color.black));
                        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        coverImage.setImageBitmap(bitmap);
                        if (overlayImage != null) {
                            overlayImage.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure the view returns to a placeholder, with a fresh random pick.
                        resetCover();
                    }
                }
        );
    }

    /**
     * Hides the overlay, clears the container foreground and the image bitmap, and sets a random
     * coverIds drawable as the background; with one entry, nextInt(1) always gives index 0.
     */
    private void resetCover() {
        if (coverImage == null || context == null) {
            return;
        }
        if (overlayImage != null) {
            overlayImage.setVisibility(GONE);
        }
        if (coverContainer != null) {
            coverContainer.setForeground(null);
        }
        coverImage.setImageDrawable(null);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Random random = new Random();
        int nextInt = random.nextInt(coverIds.length);
        coverImage.setBackground(context.getResources().getDrawable(coverIds[nextInt]));
    }

    /**
     * Called from every constructor; inflates view_audio into this FrameLayout and caches its
     * children, so each looked-up id must exist in that layout or the listener setup below throws
     * a NullPointerException.
     */
    protected void initViews(Context context) {
        inflate(context, R.layout.view_audio, this);
        this.context = context;
        player = findViewById(R.id.player);
        player.setOnTouchListener(this);
        hudLayout = findViewById(R.id.hudlayout);
        startButton = findViewById(R.id.start);
        seekBar = findViewById(R.id.seek_bar);
        progressBar = findViewById(R.id.progress_bar);
        currentTimeText = findViewById(R.id.current_time_text);
        durationText = findViewById(R.id.duration_text);
        controlsLayout = findViewById(R.id.controls_layout);
        coverContainer = findViewById(R.id.cover_container);
        coverImage = findViewById(R.id.cover_image);
        overlayImage = findViewById(R.id.cover_overlay_image);

        // The range is percent, matching showProgress and the seek conversions in
        // onProgressChanged and onStopTrackingTouch.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the thumb cannot be dragged while controls
                // are hidden; false lets the seek bar handle it normally.
                if (operationHidden) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        startButton.setOnClickListener(this);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Maps the player's integer state to the UI: error and idle clear the display, prepared shows
     * controls and starts polling, playing hides the button and polls, paused shows play and stops
     * polling, completed pins progress at 100; other values change nothing.
     */
    protected void updateForState() {
        Log.d("AudioView", "notifyState: currentState:" + getState());
        switch (getState()) {
            case -1: // error
                resetProgressDisplay();
                stopProgressUpdates();
                // stopProgressUpdates runs first, so this update reaches the widgets but not the
                // listener.
                showProgress(0, 0, getDuration());
                break;
            case 2: { // prepared
                controlsLayout.setVisibility(VISIBLE);
                // Filled when prepared and cleared again only by resetProgressDisplay.
                progressBar.setSecondaryProgress(100);
                showProgress(0, 0, getDuration());
                startProgressUpdates();
                break;
            }
            case 3: { // playing
                startButton.setVisibility(INVISIBLE);
                startButton.setImageResource(R.drawable.ic_pause);
                controlsLayout.setVisibility(VISIBLE);
                startProgressUpdates();
                break;
            }
            case 4: { // paused
                startButton.setVisibility(VISIBLE);
                startButton.setImageResource(R.drawable.ic_play);
                stopProgressUpdates();
                break;
            }

            case 5: { // completed
                startButton.setVisibility(operationHidden ? GONE : VISIBLE);
                startButton.setImageResource(R.drawable.ic_mic_end2);
                controlsLayout.setVisibility(VISIBLE);
                stopProgressUpdates();
                // Polling is already stopped, so this final 100% update sets the widgets but does
                // not notify the listener.
                showProgress(100, getDuration(), getDuration());
                break;
            }

            case 0: { // idle
                resetProgressDisplay();
                startButton.setVisibility(VISIBLE);
                startButton.setImageResource(R.drawable.ic_play);
                break;
            }

        }
    }

    /**
     * Widgets change only when duration is positive, e.g. percent 50, position 30000, duration
     * 60000 sets both bars to 50 and formats both labels; the listener is notified only while
     * polling is active and the values are not all zero.
     */
    public void showProgress(int percent, long currentPosition, long duration) {
        if (duration > 0) {
            seekBar.setProgress(percent);
            progressBar.setProgress(percent);
            currentTimeText.setText(TimeFormats.formatDuration(currentPosition));
            durationText.setText(TimeFormats.formatDuration(duration));
        }
        if (progressListener == null) {
            return;
        }
        if (!updatingProgress) {
            return;
        }
        if (currentPosition == 0 && percent == 0 && duration == 0) {
            return;
        }
        progressListener.onProgress(percent, currentPosition, duration);
    }

    /**
     * Besides zeroing both bars and labels, it hides the controls row and shows the cover again.
     */
    protected void resetProgressDisplay() {
        seekBar.setProgress(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeText.setText(TimeFormats.formatDuration(0L));
        durationText.setText(TimeFormats.formatDuration(0L));
        controlsLayout.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
    }

    /**
     * Guards both the polling loop and the listener call in showProgress; cleared by
     * stopProgressUpdates.
     */
    private boolean updatingProgress = false;
    /**
     * Reposts itself every 80 ms on this view's queue; the second check stops the loop if a
     * listener callback stopped updates during updateProgress.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!updatingProgress) return;
            updateProgress();
            if (updatingProgress) {
                postDelayed(this, 80);
            }
        }
    };

    /**
     * Does nothing when not playing or the duration is unknown; percent is clamped to 0..100, e.g.
     * 45000 of 60000 gives 75, and a position past the end pins to 100 with the position set to
     * the duration.
     */
    private void updateProgress() {
        if (player == null || !player.isPlaying()) return;
        long currentPosition = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        if (duration <= 0) return;
        int percent = (int) (currentPosition * 100f / duration);
        if (percent < 0) {
            percent = 0;
            currentPosition = 0;
        }
        if (percent > 100) {
            percent = 100;
            currentPosition = duration;
        }
        showProgress(percent, currentPosition, duration);
    }

    /**
     * Stopping first removes any queued runnable, so repeated calls never run two loops at once.
     */
    public void startProgressUpdates() {
        stopProgressUpdates();
        updatingProgress = true;
        post(progressUpdater);
    }

    public void stopProgressUpdates() {
        updatingProgress = false;
        removeCallbacks(progressUpdater);
    }

    /**
     * Truncates to int and returns 0 after release, which makes showProgress skip its widget
     * updates.
     */
    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 after release, the value updateForState handles as error.
     */
    public int getState() {
        if (player != null) {
            return player.getState();
        } else {
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Start button cycle: idle or prepared starts, completed rewinds to 0 and starts, playing
        // pauses, paused resumes; other states are ignored.
        if (operationHidden)
            return;
        if (v.getId() == R.id.start) {
            if (getState() == 0 ||
                    getState() == 2) {
                start();
            } else if (getState() == 5) {
                seekTo(0);
                start();
            } else if (getState() == 3) {
                pause();
            } else if (getState() == 4) {
                resumePlayback();
            }
        }
    }

    /**
     * Calls player.start directly, skipping the prepared check and the callback setup done in
     * start().
     */
    public void resumePlayback() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling so the runnable is not left queued after the view leaves the window.
        stopProgressUpdates();
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; polling is stopped during a drag, so this moves the labels
        // but the actual seek waits for release. Multiplying by the long duration first avoids int
        // overflow, e.g. progress 25 of 200000 shows 50000.
        if (fromUser) {
            long d = getDuration();
            int seekPosition = (int) (progress * d / 100L);
            Log.d("AudioView", "onProgressChanged: progress=" + progress + " seekPosition=" + seekPosition + " duration=" + d);
            showProgress(progress, seekPosition, d);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so player updates do not pull the thumb back while the user drags.
        stopProgressUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the final percent back to a position, e.g. 80% of 60000 is 48000, seeks there
        // and resumes polling.
        long duration = getDuration();
        long seekPosition = (duration * seekBar.getProgress()) / 100L;
        seekTo((int) seekPosition);
        startProgressUpdates();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press on the player surface acts like tapping the start button, so it toggles playback
        // through onClick.
        if (operationHidden) return false;
        int id = v.getId();
        if (id == R.id.cover_image || id == R.id.player) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startButton.callOnClick();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void release() {
        // Stops polling, releases the player and drops the reference, after which the wrappers do
        // nothing and start() returns early.
        stopProgressUpdates();
        if (player != null) {
            player.release(true);
            player = null;
        }
    }

    @Override
    public void seekTo(int location) {
        if (player != null) {
            player.seekTo(location);
        }
    }

    /**
     * Only stores the path and loads the cover; the player receives the path on the first start().
     */
    public void setAudioPath(String path) {
        audioPath = path;
        loadCover();
    }

    @Override
    public void setFlip(String direction) {
    }

    public void setHideOperation(boolean operationHidden) {
        this.operationHidden = operationHidden;
    }

    @Override
    public void setRotate(int degree) {
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            Log.d("AudioView", "player -----------startPlayer---start playing!");
            player.start();
            return;
        }
        if (player != null) {
            if (!TextUtils.isEmpty(audioPath)) {
                // The HUD table is attached only in debug builds and hidden otherwise.
                if (BaseApplication.isDebug()) {
                    hudLayout.setVisibility(VISIBLE);
                    player.setHudView(hudLayout);
                } else {
                    hudLayout.setVisibility(GONE);
                }
                player.setOnPreparedListener(new ExoVideoView.OnPreparedListener() {
                    @Override
                    public void onPrepared(ExoVideoView v) {
                        prepared = true;
                        Log.d("AudioView", "vplayer -----------preparedVPlayer---!");
                    }
                });
                player.setOnStateChangeListener(new ExoVideoView.OnStateChangeListener() {

                    @Override
                    public void onStateChange(ExoVideoView v) {
                        // Each player state change refreshes the UI through updateForState.
                        updateForState();
                    }

                });
                player.setOnInfoListener(new ExoVideoView.OnInfoListener() {
                    @Override
                    public boolean onInfo(ExoVideoView v, int what, int extra) {
                        // Both info codes are logged; 10002 also hides the start button.
                        switch (what) {
                            case 10003:
                                Log.d("AudioView", "vplayer -----------MEDIA_INFO_AUDIO_SEEK_RENDERING_START---!arg2:" + extra);
                                break;
                            case 10002:
                                Log.d("AudioView", "vplayer -----------MEDIA_INFO_VIDEO_RENDERING_START---!arg2:" + extra);
                                startButton.setVisibility(INVISIBLE);
                                break;
                        }
                        return false;
                    }
                });
                player.setOnBufferingUpdateListener(new ExoVideoView.OnBufferingUpdateListener() {
                });
                player.setOnCompletionListener(new ExoVideoView.OnCompletionListener() {
                    @Override
                    public void onCompletion(ExoVideoView v) {
                        Log.d("AudioView", "player --------------oncompletion-----!");
                        updateForState();
                    }
                });
                player.setOnErrorListener(new ExoVideoView.OnErrorListener() {
                    @Override
                    public boolean onError(ExoVideoView v, int what, int extra) {
                        // Refreshes the UI, then shows a tip: a play-failed and damaged-file
                        // message when the file exists, a not-found message otherwise, and reports
                        // what, extra and the path as a player_error event.
                        updateForState();
                        String errCode = context.getResources().getString(R.string.toast_play_fail) + context.getResources().getString(R.string.file_damage_message);
                        boolean isFileExist = FileUtils.fileExists(audioPath);
                        if (!isFileExist) {
                            errCode = context.getResources().getString(R.string.file_not_exist);
                        }
                        TipDialogUtil.showResultTip(context, errCode, 3, 2500);
                        HashMap<String, String> event = new HashMap<>();
                        event.put("what", String.valueOf(what));
                        event.put("extra", String.valueOf(extra) + " | isFileExist:" + isFileExist);
                        event.put("uri", String.valueOf(audioPath));
                        EventReportUtil.reportEvent("player_error", event);
                        return true;
                    }
                });
                player.setSeekCompleteListener(new ExoVideoView.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(ExoVideoView v) {
                        // Records when the seek finished and pushes the new position to the
                        // widgets at once instead of waiting for the next poll; updates with an
                        // unknown duration are dropped.
                        if (player != null) {
                            player.seekCompleteTime = System.currentTimeMillis();
                            long currentPosition = getCurrentPositionWhenPlaying();
                            long duration = getDuration();
                            if (duration <= 0) {
                                return;
                            }
                            int percent = (int) (currentPosition * 100f / duration);
                            Log.d("AudioView", "player --------------SeekComplete----percent:" + percent);
                            showProgress(percent, currentPosition, duration);
                        }
                    }
                });

                player.setVideoPath(audioPath);
                player.start();
            }
        }
    }

}
