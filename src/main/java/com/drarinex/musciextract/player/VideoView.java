/*
 * Wraps an ExoVideoView in a FrameLayout with a cover image, a start button, a seek bar, a
 * progress bar and time labels, and exposes it as a PlayerControl. setVideoPath must be called
 * before start. start attaches the player's listeners and loads the path, and from then on the
 * player's callbacks drive onStateChanged, which updates the controls and starts or stops the
 * progress poll. The poll re-posts itself every 80 ms while progressUpdating is true, and a
 * separate runnable hides the controls 2.5 s after a touch or seek. release stops both and nulls
 * the player, after which every control call does nothing.
 */
package com.drarinex.musciextract.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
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
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.base.app.BaseApplication;

import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.TipDialogUtil;

import java.util.HashMap;

import app.media2.MediaEditor;
import app.threads.ThreadManager;
import app.media3.FileUtils;
import app.media3.TimeFormats;

/**
 * Acts as its own click, touch and seek-bar listener; hideOperation blocks user input through each
 * of these, while the PlayerControl methods keep working.
 */
public class VideoView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlayerControl {

    /**
     * Receives a percent from 0 to 100, plus position and duration in the units getDuration
     * returns, and only while the progress poll is active.
     */
    public interface OnProgressListener {
        void onProgress(int progress, long currentTime, long totalTime);
    }

    public ViewGroup controlPanel;
    public ImageView startButton;
    protected ExoVideoView player;
    public SeekBar seekBar;
    public TextView durationView;
    public TextView currentTimeView;
    private ImageView coverImage;

    public ProgressBar progressBar;

    protected TableLayout hudView;
    /**
     * Cover thumbnail size computed by updateVideoSize; stays zero until a size change happens
     * after the path is set.
     */
    protected int videoWidth, videoHeight;
    protected String videoPath;
    /**
     * Set only by the player's prepared callback; until then, each start call repeats the full
     * setup.
     */
    protected boolean isPrepared = false;

    protected Context context;

    /**
     * When true, clicks, touches on the player and seek-bar drags are ignored, and at the end of
     * playback the start button is hidden instead of shown.
     */
    protected boolean hideOperation = false;
    /**
     * Gates both the progress poll and the progress listener; changed only by startProgressUpdates
     * and stopProgressUpdates.
     */
    private boolean progressUpdating = false;
    /**
     * Serves both the delayed hide and the re-post of hideControls from other threads, so
     * cancelHideControls removes either kind of pending run.
     */
    private final Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!progressUpdating) {
                return;
            }
            updateProgress();
            // Checked again because a progress listener called inside updateProgress may stop
            // updates, and re-posting would then restart the loop it just stopped.
            if (progressUpdating) {
                postDelayed(this, 80L);
            }
        }
    };

    public OnProgressListener progressListener;

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Reports only while playing, so a paused player leaves the bar where it was; the
     * seek-complete callback handles paused seeks. Example: position 30000 of 120000 gives 25, and
     * a value outside 0 to 100 is clamped together with its position.
     */
    private void updateProgress() {
        if (player != null && player.isPlaying()) {
            long currentTime = getCurrentPositionWhenPlaying();
            long totalTime = (long) getDuration();
            if (totalTime <= 0) {
                return;
            }
            int progress = (int) (currentTime * 100.0f / totalTime);
            if (progress < 0) {
                progress = 0;
                currentTime = 0;
            }
            if (progress > 100) {
                progress = 100;
                currentTime = totalTime;
            }
            showProgress(progress, currentTime, totalTime);
        }
    }

    /**
     * 停止控制条超时倒计时。
     */
    public void cancelHideControls() {
        removeCallbacks(hideControlRunnable);
    }

    /**
     * 停止进度更新任务。
     */
    public void stopProgressUpdates() {
        progressUpdating = false;
        removeCallbacks(progressRunnable);
    }

    /**
     * 隐藏播放控制条。
     * <p>
     * 会根据当前播放状态判断是否允许隐藏。
     */
    public void hideControls() {
        // Views may be touched only on the main thread, so a call from another thread re-posts the
        // same runnable, which re-enters this method on the main thread.
        if (!isOnMainThread()) {
            post(hideControlRunnable);
            return;
        }

        int currentState = getState();
        // States 0, -1 and 5 keep the controls on screen; getState also reports -1 once release
        // has cleared the player.
        if (currentState == 0 ||
                currentState == -1 ||
                currentState == 5) {
            return;
        }
        Log.d("VideoView", "dissmissControlView: currentState:" + currentState);
        controlPanel.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
    }

    // 根据视频尺寸计算封面大小，并加载封面图
    protected void updateVideoSize() {
        // Runs from onSizeChanged, so the cover is computed only if a resize happens after
        // setVideoPath; it is skipped until layout gives a positive height.
        if (TextUtils.isEmpty(videoPath) || getMeasuredHeight() <= 0) {
            return;
        }
        MediaInfo mediaInfo = new MediaInfo(videoPath);
        if (mediaInfo.prepare()) {
            int width = mediaInfo.vWidth;
            int height = mediaInfo.vHeight;
            float angle = mediaInfo.vRotateAngle;
            // Width and height are swapped unless the rotation is 90 or 270. Example: a 1920x1080
            // stream at 0 degrees gives width 1080 and height 1920; with a measured height of 540,
            // tmp is 2.0, so the cover becomes 540 wide and 960 high.
            if (angle != 90f && angle != 270f) {
                width = mediaInfo.vHeight;
                height = mediaInfo.vWidth;
            }
            float tmp = (float) width / getMeasuredHeight();
            if (tmp > 1) {
                videoHeight = (int) ((float) height / tmp);
                videoWidth = (int) ((float) width / tmp);
            } else {
                videoHeight = height;
                videoWidth = width;
            }

            // 异步加载封面图
            ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
                @Override
                public void run() {
                    // Thumbnail extraction runs on the named background thread, and the bitmap is
                    // handed to the main handler because the ImageView must be updated on the main
                    // thread.
                    Bitmap coverBmp = MediaEditor.getVideoThumbnail(videoPath, -1, videoHeight, videoWidth);
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setImageBitmap(coverBmp);
                        }
                    });
                }
            });

        }
    }

    protected void initView(Context context) {
        // Every other method assumes the child-view fields set below are present, which is why
        // both constructors call this first.
        inflate(context, R.layout.layout_video, this);
        this.context = context;

        player = (ExoVideoView) findViewById(R.id.videoplayer);

        player.setOnTouchListener(this);

        hudView = findViewById(R.id.hud_view);

        startButton = findViewById(R.id.start);
        seekBar = findViewById(R.id.seek_bar);
        progressBar = findViewById(R.id.progress);
        currentTimeView = findViewById(R.id.current_time);
        durationView = findViewById(R.id.duration);
        controlPanel = findViewById(R.id.control_panel);
        coverImage = findViewById(R.id.cover_image);

        // The bar works in percent, matching the values updateProgress produces and the conversion
        // back to a position in onStopTrackingTouch.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the bar cannot be dragged while operations
                // are hidden.
                if (hideOperation)
                    return true;

                return false;
            }
        });

        startButton.setOnClickListener(this);

    }

    /**
     * Reacts to the player's state number: polling runs in states 2 and 3 and stops in -1, 4 and
     * 5, while states 0 and -1 reset the bars and bring the cover back.
     */
    protected void onStateChanged() {
        Log.d("VideoView", "notifyState: currentState:" + getState());

        int currentState = getState();
        switch (currentState) {
            case -1:
                resetProgress();
                stopProgressUpdates();
                // With a duration of 0 the bars are left alone, and the listener is not called
                // because polling has just stopped.
                showProgress(0, 0, getDuration());
                break;
            case 0:
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(R.drawable.player_icon_play);
                resetProgress();
                break;
            case 2:
                controlPanel.setVisibility(View.VISIBLE);
                progressBar.setSecondaryProgress(100);
                showProgress(0, 0, getDuration());
                startProgressUpdates();
                break;
            case 3:
                startButton.setVisibility(View.INVISIBLE);
                startButton.setImageResource(R.drawable.player_icon_pause);
                controlPanel.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                startProgressUpdates();
                break;
            case 4:
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(R.drawable.player_icon_play);
                stopProgressUpdates();
                break;
            case 5:
                startButton.setVisibility(hideOperation ? View.GONE : View.VISIBLE);
                startButton.setImageResource(R.drawable.player_icon_replay);
                controlPanel.setVisibility(View.VISIBLE);
                stopProgressUpdates();
                // Pins the bar at 100 and the clock at the full duration; polling was stopped
                // first, so the listener does not receive this final value.
                showProgress(100, getDuration(), getDuration());
                break;
            default:
                break;
        }
    }


    /**
     * Bars and labels change only when the duration is positive. The listener fires only while
     * polling is active, which is never during a touch drag because onStartTrackingTouch stops
     * polling, and an all-zero report is dropped.
     */
    public void showProgress(int progress, long currentTime, long totalTime) {
        Log.d("VideoView", "onProgress: percent=" + progress + " position=" + currentTime + " duration=" + totalTime+ " state=" + getState());

        if (totalTime > 0) {
            seekBar.setProgress(progress);
            progressBar.setProgress(progress);
            currentTimeView.setText(TimeFormats.formatDuration(currentTime));
            durationView.setText(TimeFormats.formatDuration(totalTime));
        }
        if (progressListener != null && progressUpdating) {
            if (currentTime == 0 && progress == 0 && totalTime == 0) {
                return;
            }
            progressListener.onProgress(progress, currentTime, totalTime);
        }
    }

    /**
     * Besides zeroing both bars and labels, hides the control panel and shows the cover again.
     */
    protected void resetProgress() {
        seekBar.setProgress(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeView.setText(TimeFormats.formatDuration(0));
        durationView.setText(TimeFormats.formatDuration(0));
        controlPanel.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * 继续播放。
     */
    public void resumePlayback() {
        // Calls the player's start directly, skipping the listener setup and path loading done in
        // this class's start.
        if (player != null) {
            player.start();
        }
    }

    /**
     * 安排在延迟后隐藏控件。
     */
    public void scheduleHideControls() {
        // Cancelling first keeps at most one hide pending, so each touch or seek restarts the 2.5
        // s countdown.
        cancelHideControls();
        postDelayed(hideControlRunnable, 2500L);
    }

    /**
     * 启动进度条刷新任务。
     */
    public void startProgressUpdates() {
        // Stopping first removes any pending run, so repeated calls never leave two poll chains
        // running at double rate.
        stopProgressUpdates();
        progressUpdating = true;
        post(progressRunnable);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int getCurrentPositionWhenPlaying() {
        int currentPostion = 0;
        if (player != null) {
            currentPostion = player.getCurrentPosition();
        }
        return currentPostion;
    }

    public int getDuration() {
        int duration = 0;
        if (player != null) {
            duration = player.getDuration();
        }
        return duration;
    }

    /**
     * Falls back to -1 after release, so onStateChanged and hideControls treat a released view
     * like state -1.
     */
    public int getState() {
        int state = -1;
        if (player != null) {
            state = player.getState();
        }
        return state;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (player != null) {
            isPlaying = player.isPlaying();
        }
        return isPlaying;
    }

    @Override
    public void onClick(View v) {
        if (hideOperation) {
            return;
        }

        int id = v.getId();
        if (id == R.id.start) {
            // State 5 rewinds to 0 before starting, state 4 resumes through resumePlayback, and
            // states 0 and 2 go through start, which sets up the player on its first use.
            if (getState() == 0 || getState() == 2) {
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

    @Override
    protected void onDetachedFromWindow() {
        // Removes both pending runnables so neither runs against a detached view.
        stopProgressUpdates();
        cancelHideControls();
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            // Example: progress 40 with duration 250000 gives position 100000; because duration is
            // a long, the product is computed in long arithmetic and cannot overflow before the
            // division.
            int newPosition = (int) (progress * duration / 100L);
            Log.d("VideoView", "onProgressChanged: progress=" + progress + " seekPosition=" + newPosition + " duration=" + duration);
            showProgress(progress, newPosition, duration);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the cover size each time the view is resized.
        updateVideoSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops during the drag so it cannot move the thumb under the finger; the actual
        // seek waits for the touch to end.
        cancelHideControls();
        stopProgressUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = getDuration();
        // Uses the same percent-to-position conversion as onProgressChanged, and seeks once when
        // the finger lifts; the hide timer and polling then restart.
        int newPosition = (int) (seekBar.getProgress() * duration / 100L);
        seekTo(newPosition);
        scheduleHideControls();
        startProgressUpdates();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (hideOperation) {
            return false;
        }

        final int id = v.getId();
        // A press on the player acts like a click on the start button, so it starts, pauses,
        // resumes or replays according to the state, and lifting the finger schedules the hide.
        // The return value comes from this FrameLayout's own onTouchEvent, not from the player.
        if (id == R.id.videoplayer) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startButton.callOnClick();
                    break;
                case MotionEvent.ACTION_UP:
                    scheduleHideControls();
                    break;
                default:
                    break;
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
        stopProgressUpdates();
        cancelHideControls();
        if (player != null) {
            // Once player is null, every PlayerControl method here does nothing and start returns
            // early; no shown code creates a new player, because initView runs only from the
            // constructors.
            player.release(true);
            player = null;
        }
    }

    @Override
    public void seekTo(int index) {
        if (player != null) {
            player.seekTo(index);
        }
    }

    @Override
    public void setFlip(String flip) {
        // The same scales go to the cover and the video so both show the same flip; any string
        // other than normal, hflip or vflip leaves both unchanged.
        if (coverImage != null) {
            if ("normal".equals(flip)) {
                coverImage.setScaleX(1);
                coverImage.setScaleY(1);
            } else if ("hflip".equals(flip)) {
                coverImage.setScaleX(-1);
                coverImage.setScaleY(1);
            } else if ("vflip".equals(flip)) {
                coverImage.setScaleX(1);
                coverImage.setScaleY(-1);
            }
        }
        if (player != null) {
            if ("normal".equals(flip)) {
                player.setScaleX(1);
                player.setScaleY(1);
            } else if ("hflip".equals(flip)) {
                player.setScaleX(-1);
                player.setScaleY(1);
            } else if ("vflip".equals(flip)) {
                player.setScaleX(1);
                player.setScaleY(-1);
            }
        }
    }

    /**
     * 设置是否屏蔽播放操作。
     *
     * @param enable true 表示屏蔽点击、拖动等播放操作
     */
    public void setHideOperation(boolean enable) {
        this.hideOperation = enable;
    }

    /**
     * 设置播放进度监听。
     *
     * @param listener 回调
     */
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void setRotate(int rotate) {
        if (coverImage != null) {
            // The cover is rotated as a view, while the video receives the degrees through the
            // player.
            coverImage.setRotation(rotate * 1.0f);
        }
        if (player != null) {
            player.setVideoRotationDegree(rotate);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void start() {
        Log.d("VideoView", "start: mVideoPlayer=" + player + " mIsPrepared=" + isPrepared + " mVideoPath=" + videoPath);

        if (player == null) {
            return;
        }
        // After the prepared callback, only the player's start is needed; before it, every call
        // repeats the setup below and loads the path again.
        if (isPrepared) {
            Log.d("VideoView", "player -----------startPlayer---start playing!");
            player.start();
            return;
        }
        if (player == null || TextUtils.isEmpty(videoPath)) {
            return;
        }

        if (BaseApplication.isDebug()) {
            hudView.setVisibility(VISIBLE);
            player.setHudView(hudView);
        } else {
            hudView.setVisibility(GONE);
        }

        player.setOnPreparedListener(new ExoVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(ExoVideoView videoView) {
                isPrepared = true;
                Log.d("VideoView", "vplayer -----------preparedVPlayer---!");
            }
        });
        player.setOnStateChangeListener(new ExoVideoView.OnStateChangeListener() {
            @Override
            public void onStateChange(ExoVideoView videoView) {
                onStateChanged();
            }
        });
        player.setOnInfoListener(new ExoVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(ExoVideoView videoView, int what, int extra) {
                // Only what 3 changes the view, hiding the cover and the start button; what 2 is
                // only logged.
                switch (what) {
                    case 2:
                        Log.d("VideoView", "vplayer -----------MEDIA_INFO_VIDEO_SEEK_RENDERING_START---!arg2:" + extra);
                        break;
                    case 3:
                        Log.d("VideoView", "vplayer -----------MEDIA_INFO_VIDEO_RENDERING_START---!arg2:" + extra);
                        coverImage.setVisibility(GONE);
                        startButton.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new ExoVideoView.OnBufferingUpdateListener() {
        });
        player.setOnCompletionListener(new ExoVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(ExoVideoView videoView) {
                Log.d("VideoView", "player --------------oncompletion-----!");
                // The cover comes back at the end of playback before the state update redraws the
                // controls.
                coverImage.setVisibility(VISIBLE);
                onStateChanged();
            }
        });
        player.setOnErrorListener(new ExoVideoView.OnErrorListener() {
            @Override
            public boolean onError(ExoVideoView videoView, int what, int extra) {
                // The controls are refreshed first. The tip shows the file-not-found text when the
                // path does not exist, and otherwise the open-error text followed by the retry
                // text. The report carries what, extra with the file check appended, and the path.
                onStateChanged();
                String errorTip = context.getResources().getString(R.string.tip_open_data_source_error)
                        + context.getResources().getString(R.string.tip_retry);
                boolean existFile = FileUtils.fileExists(videoPath);
                if (!existFile) {
                    errorTip = context.getResources().getString(R.string.tip_filenotfound);
                }
                TipDialogUtil.showResultTip(context,
                        errorTip, 3, 2500);

                HashMap<String, String> params = new HashMap<>();
                params.put("what", String.valueOf(what));
                params.put("extra", String.valueOf(extra) + " | isFileExist:" + existFile);
                params.put("uri", String.valueOf(videoPath));
                EventReportUtil.reportEvent("player_error", params);
                return true;
            }
        });
        player.setSeekCompleteListener(new ExoVideoView.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ExoVideoView videoView) {
                // Records the completion time on the player and refreshes the bar at once, because
                // updateProgress skips updates while the player is paused. Example: position 45000
                // of 90000 shows 50.
                if (player != null) {
                    player.seekCompleteTime = System.currentTimeMillis();
                    int currentTime = getCurrentPositionWhenPlaying();
                    int totalTime = getDuration();
                    if (totalTime <= 0) {
                        return;
                    }

                    int curPercent = (int) (currentTime * 100.0f / totalTime);
                    Log.d("VideoView", "player --------------SeekComplete----percent:" + curPercent);
                    showProgress(curPercent, currentTime, totalTime);
                }

            }
        });

        // The path is set and playback requested only after every listener is attached; later
        // state changes arrive through onStateChanged.
        player.setVideoPath(videoPath);
        Log.d("VideoView", "start: after setVideoPath, ijkState=" + player.getState());
        player.start();
        Log.d("VideoView", "start: after ijkStart, ijkState=" + player.getState());


    }


}
