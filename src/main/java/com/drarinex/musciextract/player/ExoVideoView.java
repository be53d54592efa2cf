/*
 * Plays a video from a URI or file path through a Media3 ExoPlayer that draws into a child
 * SurfaceView, and offers a MediaPlayer-like API of start, pause, seekTo and listener callbacks.
 * setVideoURI and setVideoPath store the URI and call openVideo. openVideo discards any previous
 * player, builds a new one, and attaches a listener that maps ExoPlayer playback states onto the
 * int STATE_ constants and forwards events to the registered listeners. Video size changes and
 * layout changes both feed updateSurfaceSize, which fits the surface inside the view at the
 * video's aspect ratio. Control methods act only while a player exists, so calls made before a URI
 * is set do nothing.
 */
package com.drarinex.musciextract.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;

/**
 * 基于 ExoPlayer 的视频播放控件。
 */
public class ExoVideoView extends FrameLayout {

    private static final String TAG = "ExoVideoView";

    private ExoPlayer player;
    private SurfaceView surfaceView;
    /**
     * Holds one of the STATE_ constants. It is written both by the player listener and by the
     * control methods, and read through getState.
     */
    private int state = STATE_IDLE;
    private Uri videoUri;

    /**
     * Makes sure info code 3 is sent once per openVideo; openVideo resets it for each new player.
     */
    private boolean firstFrameRendered = false;
    private boolean videoPrepared = false;

    // 旋转角度
    private int videoRotation = 0;
    // 视频实际尺寸
    private int videoWidth = 0;
    /**
     * Display size after pixel aspect correction. Both stay zero until the first size callback,
     * and updateSurfaceSize does nothing while either is zero.
     */
    private int videoHeight = 0;

    // 状态常量
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    /**
     * The player's IDLE callback never overwrites STATE_ERROR; only release, openVideo and start
     * move the state out of it.
     */
    public static final int STATE_ERROR = -1;

    public interface OnPreparedListener { void onPrepared(ExoVideoView mp); }
    public interface OnCompletionListener { void onCompletion(ExoVideoView mp); }
    /**
     * what is the PlaybackException error code, or -1 when building the player throws; extra is
     * always 0.
     */
    public interface OnErrorListener { boolean onError(ExoVideoView mp, int what, int extra); }
    /**
     * Called only with what = 3, once the first frame is rendered, and extra = 0.
     */
    public interface OnInfoListener { boolean onInfo(ExoVideoView mp, int what, int extra); }
    public interface OnSeekCompleteListener { void onSeekComplete(ExoVideoView mp); }
    public interface OnBufferingUpdateListener { }
    public interface OnStateChangeListener { void onStateChange(ExoVideoView mp); }

    /**
     * Wall-clock milliseconds, stamped by seekTo just before the seek is issued.
     */
    public long lastSeekTime;
    // Stamped by the owner's OnSeekCompleteListener when a seek has finished.
    public long seekCompleteTime;
    /**
     * Wall-clock milliseconds, stamped when ExoPlayer reports a discontinuity caused by a seek.
     */
    public long lastDiscontinuityTime;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnStateChangeListener stateChangeListener;

    /**
     * Both constructors add the surface right away, so surfaceView is non-null for the view's
     * whole life.
     */
    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSurface(context);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface(context);
    }

    /**
     * The surface first fills the view. Its FrameLayout.LayoutParams are later cast and resized by
     * updateSurfaceSize.
     */
    private void initSurface(Context context) {
        surfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, params);
    }

    private void openVideo() {
        if (videoUri == null) return;

        // Frees any earlier player so that only one ExoPlayer draws into the shared surface. The
        // IDLE state set by release is replaced by PREPARING on the next line.
        release(false);
        state = STATE_PREPARING;
        firstFrameRendered = false;
        videoPrepared = false;

        try {
            // Any exception from building, attaching or preparing lands in the catch below, which
            // sets STATE_ERROR and reports what = -1.
            player = new ExoPlayer.Builder(getContext()).build();
            player.setVideoSurfaceView(surfaceView);

            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Log.d(TAG, "onPlaybackStateChanged: " + playbackState
                            + " playWhenReady=" + (player != null ? player.getPlayWhenReady() : "null"));
                    switch (playbackState) {
                        case Player.STATE_READY:
                            // 首次 READY → 触发 preparedListener
                            if (state == STATE_PREPARING) {
                                state = STATE_PREPARED;
                                if (preparedListener != null) preparedListener.onPrepared(ExoVideoView.this);
                            }
                            // 只有 playWhenReady=true 时才设为 PLAYING
                            if (player != null && player.getPlayWhenReady()) {
                                state = STATE_PLAYING;
                            } else if (state != STATE_PREPARED) {
                                state = STATE_PAUSED;
                            }
                            break;
                        case Player.STATE_ENDED:
                            state = STATE_COMPLETED;
                            if (completionListener != null) completionListener.onCompletion(ExoVideoView.this);
                            break;
                        case Player.STATE_BUFFERING:
                            // Rebuffering during playback leaves state unchanged, so a stall is
                            // not reported as preparing again.
                            if (state == STATE_IDLE || state == STATE_PREPARING) state = STATE_PREPARING;
                            break;
                        case Player.STATE_IDLE:
                            if (state != STATE_ERROR) state = STATE_IDLE;
                            break;
                    }
                    // Runs after every playback-state callback, even when state did not change.
                    notifyStateChange();
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Log.e(TAG, "onPlayerError: " + error.getMessage(), error);
                    state = STATE_ERROR;
                    // Only the error listener is called here; the state listener is not.
                    if (errorListener != null) errorListener.onError(ExoVideoView.this, error.errorCode, 0);
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    // Discontinuities from other causes, such as automatic transitions, are
                    // ignored. The seekTo(0) inside start also reaches this path.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        lastDiscontinuityTime = System.currentTimeMillis();
                        if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(ExoVideoView.this);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Log.d(TAG, "onIsPlayingChanged: " + isPlaying);
                    // While PREPARING, only the READY branch above advances state. COMPLETED and
                    // ERROR are kept until start, release or openVideo changes them.
                    if (state == STATE_COMPLETED || state == STATE_ERROR || state == STATE_PREPARING) return;
                    if (isPlaying) {
                        state = STATE_PLAYING;
                    } else if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                        state = STATE_PAUSED;
                    }
                    notifyStateChange();
                }

                @Override
                public void onRenderedFirstFrame() {
                    Log.d(TAG, "onRenderedFirstFrame");
                    if (!firstFrameRendered) {
                        firstFrameRendered = true;
                        // 3：视频开始渲染
                        if (infoListener != null) infoListener.onInfo(ExoVideoView.this, 3, 0);
                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    Log.d(TAG, "onVideoSizeChanged: " + videoSize.width + "x" + videoSize.height
                            + " pixelWidthHeightRatio=" + videoSize.pixelWidthHeightRatio);
                    videoWidth = videoSize.width;
                    videoHeight = videoSize.height;
                    // The stored width is scaled by the pixel ratio; for example, 960x1080 with
                    // ratio 2.0 becomes 1920x1080.
                    if (videoSize.pixelWidthHeightRatio != 1.0f) {
                        videoWidth = (int)(videoWidth * videoSize.pixelWidthHeightRatio);
                    }
                    // 更新 SurfaceView 尺寸以保持宽高比
                    updateSurfaceSize();
                }
            });

            MediaItem mediaItem = MediaItem.fromUri(videoUri);
            player.setMediaItem(mediaItem);
            player.prepare();
        } catch (Exception e) {
            Log.e(TAG, "openVideo error", e);
            state = STATE_ERROR;
            if (errorListener != null) errorListener.onError(this, -1, 0);
        }
    }

    /**
     * 根据视频实际宽高比调整 SurfaceView 大小，使其在容器内居中完整显示
     */
    private void updateSurfaceSize() {
        // Both the video size and the laid-out view size must be known. Whichever arrives last
        // triggers the fit, through this callback or through onLayout.
        if (videoWidth <= 0 || videoHeight <= 0 || surfaceView == null) return;
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) return;

        float videoRatio = (float) videoWidth / videoHeight;
        float containerRatio = (float) containerWidth / containerHeight;

        int newWidth, newHeight;
        // Example: 1920x1080 video (1.78) in a 1080x1920 view (0.5625) is wider, giving 1080x607.
        // 1080x1920 video (0.5625) in a 1920x1080 view gives 607x1080.
        if (videoRatio > containerRatio) {
            // 视频比容器更宽 → 按宽度填充
            newWidth = containerWidth;
            newHeight = (int)(containerWidth / videoRatio);
        } else {
            // 视频比容器更窄 → 按高度填充
            newHeight = containerHeight;
            newWidth = (int)(containerHeight * videoRatio);
        }

        LayoutParams surfaceLp = (LayoutParams) surfaceView.getLayoutParams();
        surfaceLp.width = newWidth;
        surfaceLp.height = newHeight;
        // Centering works because the parent is this FrameLayout; the unused space on either side
        // is left empty.
        surfaceLp.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(surfaceLp);
        Log.d(TAG, "updateSurfaceSize: video=" + videoWidth + "x" + videoHeight
                + " container=" + containerWidth + "x" + containerHeight
                + " surface=" + newWidth + "x" + newHeight);
    }

    // === 播放控制 API ===

    public boolean isPlaying() {
        // Reads ExoPlayer directly instead of the state field, so during buffering it can be false
        // while getState reports PLAYING.
        return player != null && player.isPlaying();
    }

    public void pause() {
        // Acts only while playWhenReady is true; in COMPLETED or ERROR nothing happens.
        if (player != null && player.getPlayWhenReady()
                && state != STATE_COMPLETED && state != STATE_ERROR) {
            player.pause();
            state = STATE_PAUSED;
            notifyStateChange();
        }
    }

    /**
     * Listeners, the stored URI and the surface are kept. After release, only setVideoURI or
     * setVideoPath creates a new player; start does nothing until then.
     */
    public void release(boolean cleartargetstate) {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    /**
     * The int milliseconds are widened to long. The timestamp is set only when a player exists.
     */
    public void seekTo(int msec) {
        if (player != null) {
            lastSeekTime = System.currentTimeMillis();
            player.seekTo(msec);
        }
    }

    /**
     * playWhenReady is set first, then an ended player is rewound to 0 and an idle player, for
     * example after an error, is prepared again. state becomes PLAYING immediately, before
     * ExoPlayer confirms; later callbacks may change it.
     */
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
            // 如果已播放完成，从头开始
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.prepare();
            }
            state = STATE_PLAYING;
            notifyStateChange();
        }
    }

    private void notifyStateChange() {
        if (stateChangeListener != null) stateChangeListener.onStateChange(this);
    }

    public int getCurrentPosition() {
        // Milliseconds narrowed to int, or 0 without a player.
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        if (player != null) {
            long dur = player.getDuration();
            // TIME_UNSET, reported while the duration is still unknown, is returned as 0.
            return dur == androidx.media3.common.C.TIME_UNSET ? 0 : (int) dur;
        }
        return 0;
    }

    public int getState() { return state; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed is true only when the bounds move, so the surface is refitted when the container
        // is resized.
        if (changed) {
            updateSurfaceSize();
        }
    }

    // === 设置方法 ===

    public void setVideoURI(Uri uri) { this.videoUri = uri; openVideo(); }
    public void setVideoPath(String path) {
        if (path == null) { return; }
        Uri uri;
        // An absolute path becomes a file URI; anything else is parsed as a URI string. A null
        // path returns early, leaving the current player untouched.
        if (path.startsWith("/")) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = Uri.parse(path);
        }
        this.videoUri = uri;
        openVideo();
    }
    /**
     * Volume and speed apply only to the current player. openVideo builds a fresh one, so both
     * must be set again after a new URI is set.
     */
    public void setVolume(float volume) { if (player != null) player.setVolume(volume); }
    public void setOnPreparedListener(OnPreparedListener listener) { this.preparedListener = listener; }
    public void setOnCompletionListener(OnCompletionListener listener) { this.completionListener = listener; }
    public void setOnErrorListener(OnErrorListener listener) { this.errorListener = listener; }
    public void setOnInfoListener(OnInfoListener listener) { this.infoListener = listener; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { this.bufferingUpdateListener = listener; }
    public void setSeekCompleteListener(OnSeekCompleteListener listener) { this.seekCompleteListener = listener; }
    public void setOnStateChangeListener(OnStateChangeListener listener) { this.stateChangeListener = listener; }
    public void setSpeed(float speed) {
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }
    /**
     * Rotates the surface view around its centre. The rotation stays in effect across openVideo
     * because the same surface is reused.
     */
    public void setVideoRotationDegree(int degree) {
        this.videoRotation = degree;
        if (surfaceView != null) {
            surfaceView.setRotation(degree);
        }
    }
    public void setHudView(TableLayout hudView) { }
}
