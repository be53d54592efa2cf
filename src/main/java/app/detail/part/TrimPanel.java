/*
 * Lets the user select a time range of an audio item on a waveform and play it back before
 * cutting. bindData derives duration and msPerIndex from the audio data and inflates the stub. It
 * then wires the range slider, a background waveform load, VideoView playback, the step movers and
 * a touch handler for dragging the playhead. Slider changes set rangeStart and rangeEnd, playback
 * progress is held inside that range and updates playPosition, and updateTimeLabelsNow redraws
 * labels and playhead from these fields. saveTrim passes the range start and length to the
 * presenter's startCut.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.derlio.waveform.SimpleWaveformView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.MoveTimeView;
import com.drarinex.musciextract.module.widget.RangeSlider;
import com.drarinex.musciextract.player.VideoView;

import java.io.IOException;

import app.editor.base.BaseEditView;
import app.audio.edit.PartAudioCutPresenter;
import app.threads.ThreadManager;
import app.media3.TimeFormats;
import app.waveform.WaveformLoader;

public class TrimPanel extends BaseEditView<PartAudioCutPresenter> implements View.OnClickListener, SimpleWaveformView.WaveformListener {

    protected ViewStub waveStub;
    private Button resetButton;
    private SimpleWaveformView waveform;
    private RangeSlider rangeSlider;
    private LinearLayout resetLayout;
    private TextView startTimeText;
    private MoveTimeView startTimeMover;
    private MoveTimeView endTimeMover;
    private TextView positionText;
    private View playhead;
    private RelativeLayout touchArea;
    private VideoView videoView;
    private LinearLayout playLayout;
    private ImageView playIcon;
    /**
     * lastX is the latest move x, downX the press x, and touchSlop the system distance a finger
     * must travel before a drag starts.
     */
    private int lastX;
    private int downX;
    private int touchSlop;

    /**
     * Selected range in milliseconds, set from slider indices times msPerIndex; after bindData it
     * spans from 0 to the full duration.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Last position from the player's progress callback, already clamped to at most rangeEnd.
     */
    private long playPosition;
    private long duration;
    /**
     * Time under the finger while dragging; it is shown instead of playPosition and seeked to on
     * release.
     */
    private long touchPosition;

    /**
     * Set when progress below rangeStart triggered a seek, so the next reports below the start do
     * not seek again; cleared once progress passes rangeStart.
     */
    private boolean wasPlaying = false;
    /**
     * dragging turns true only after a press on the playhead moves past touchSlop; rangeDragging
     * marks a press that began on the playhead or its label.
     */
    private boolean dragging = false;
    private boolean rangeDragging = false;
    /**
     * Milliseconds per slider index, duration / 200; for example 60000 ms gives 300 ms per index,
     * so index 200 maps to 60000.
     */
    private float msPerIndex;

    private AudioEditData audio;

    /**
     * Created once and reused if setupMoveListeners runs again.
     */
    private MoveTimeView.MoveTimeListener startMoveListener;
    private MoveTimeView.MoveTimeListener endMoveListener;

    // Maps an x coordinate to a time clamped to the selected range
    private long timeAtX(int x) {
        // Converts the pixel offset from the left thumb into slider indices (index span over thumb
        // pixel span) and then into milliseconds. Example: indices 0 to 200, thumbs at x 100 and
        // 500, 300 ms per index; x 300 gives 0.5 × 200 × 300 = 30000 ms after rangeStart 0.
        long t = rangeStart
                + (long) ((float) (rangeSlider.getRightIndex() - rangeSlider.getLeftIndex())
                / (float) (rangeSlider.getRightThumbX() - rangeSlider.getLeftThumbX())
                * (x - rangeSlider.getLeftThumbX()) * msPerIndex);
        if (t < rangeStart) {
            t = rangeStart;
        }
        if (t > rangeEnd) {
            t = rangeEnd;
        }
        return t;
    }

    private void setupTouch() {
        // Only a press on the playhead or time label, or within 4 px of them, starts handling;
        // other presses return false so the touch is not consumed.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchArea.getParent() != null) {
                    // Keeps parent views from intercepting, so a horizontal drag stays with this
                    // area.
                    touchArea.getParent().requestDisallowInterceptTouchEvent(true);
                }
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    if (isInsideView(playhead, x, y) || isInsideView(positionText, x, y)) {
                        rangeDragging = true;
                        return true;
                    }
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    lastX = (int) event.getX();
                    // Requiring movement beyond touchSlop means a plain tap on the playhead never
                    // seeks.
                    if (!dragging && Math.abs(lastX - downX) > touchSlop && rangeDragging) {
                        dragging = true;
                    }
                    if (dragging) {
                        // While dragging, only the display follows the finger; the player seeks
                        // just once, on release.
                        touchPosition = timeAtX(lastX);
                        updatePlayheadPosition();
                        return true;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cleared on every release, whether or not a drag started.
                    rangeDragging = false;
                    if (dragging) {
                        dragging = false;
                        seekVideo(touchPosition);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The two movers show the range bounds and startTimeText shows the range length, for example
     * 10000 to 25000 ms shows 15000 ms.
     */
    private void updateTimeLabelsNow() {
        startTimeMover.setTimeText(TimeFormats.formatDuration(rangeStart));
        endTimeMover.setTimeText(TimeFormats.formatDuration(rangeEnd));
        startTimeText.setText(TimeFormats.formatDuration(rangeEnd - rangeStart));
        updatePlayheadPosition();
    }

    /**
     * Centres the playhead and time label over the current time: x = time / duration × waveform
     * width, plus the waveform's start margin. Example: 30000 of 60000 ms on a 600 px waveform
     * gives 300 px, so a 20 px playhead gets the margin plus 290.
     */
    private void updatePlayheadPosition() {
        long currentTime = dragging ? touchPosition : playPosition;
        positionText.setText(TimeFormats.formatDuration(currentTime));

        if (playhead != null) {
            RelativeLayout.LayoutParams waveformParams = (RelativeLayout.LayoutParams) waveform.getLayoutParams();
            RelativeLayout.LayoutParams playheadParams = (RelativeLayout.LayoutParams) playhead.getLayoutParams();
            int playheadWidth = playhead.getMeasuredWidth();
            int position = (int) (currentTime / (float) duration * waveform.getMeasuredWidth());
            playheadParams.setMarginStart(waveformParams.getMarginStart() + position - playheadWidth / 2);
            playhead.setLayoutParams(playheadParams);
        }

        if (positionText != null) {
            RelativeLayout.LayoutParams waveformParams = (RelativeLayout.LayoutParams) waveform.getLayoutParams();
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) positionText.getLayoutParams();
            int textWidth = positionText.getMeasuredWidth();
            int position = (int) (currentTime / (float) duration * waveform.getMeasuredWidth());
            textParams.setMarginStart(waveformParams.getMarginStart() + position - textWidth / 2);
            positionText.setLayoutParams(textParams);
        }
    }

    private synchronized void setPlaybackPosition(long milliseconds) {
        // Records the position only when a player exists, and passes it to the waveform as int
        // milliseconds.
        if (videoView != null) {
            playPosition = milliseconds;
            waveform.setPlaybackPosition((int) milliseconds);
        }
    }

    /**
     * Sends the start and the length, not the end: a range of 10000 to 25000 ms gives start 10000
     * and length 15000.
     */
    public void saveTrim() {
        long clipStart = rangeStart;
        long duration = rangeEnd - clipStart;
        presenter.startCut(audio, clipStart, duration);
    }

    public int getLayoutId() {
        return R.layout.layout_edit_part_wave;
    }

    // Hit test with a small extra margin around the view
    public boolean isInsideView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates; each side is then
        // widened by 4 px.
        view.getHitRect(rect);
        rect.left -= 4;
        rect.right += 4;
        rect.top -= 4;
        rect.bottom += 4;
        return rect.contains(x, y);
    }

    /**
     * Decodes the waveform on the named background thread, then hands the loader to the view
     * through the main handler, because views may only be changed on the main thread. Open or
     * missing-track errors are printed and no loader is set.
     */
    public void loadWaveform() {
        if (audio == null || TextUtils.isEmpty(audio.path)) {
            return;
        }

        ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
            @Override
            public void run() {
                try {
                    final WaveformLoader loader = WaveformLoader.open(audio.path, new WaveformLoader.ProgressListener() {
                        int lastPercent = 0;

                        @Override
                        public boolean onProgress(double progress) {
                            // Tracks whole percent changes and returns true in every case.
                            int percent = (int) (progress * 100.0);
                            if (lastPercent == percent) {
                                return true;
                            }
                            lastPercent = percent;
                            return true;
                        }
                    });

                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            waveform.setAudioFile(loader);
                        }
                    });
                } catch (IOException | WaveformLoader.NoAudioTrackException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Start-mover arrows shift the left thumb and end-mover arrows shift the right thumb, by -10
     * or 10 in the slider's own units.
     */
    public void setupMoveListeners() {
        if (startMoveListener == null) {
            startMoveListener = new MoveTimeView.MoveTimeListener() {
                @Override
                public void onLeftClick(View view) {
                    rangeSlider.moveLeftThumb(-10);
                }

                @Override
                public void onRightClick(View view) {
                    rangeSlider.moveLeftThumb(10);
                }
            };
        }
        startTimeMover.setMTListener(startMoveListener);

        if (endMoveListener == null) {
            endMoveListener = new MoveTimeView.MoveTimeListener() {
                @Override
                public void onLeftClick(View view) {
                    rangeSlider.moveRightThumb(-10);
                }

                @Override
                public void onRightClick(View view) {
                    rangeSlider.moveRightThumb(10);
                }
            };
        }
        endTimeMover.setMTListener(endMoveListener);
    }

    /**
     * Needs both a player and audio. Playback starts right after the listener is attached.
     */
    public void setupVideo() {
        if (videoView != null && audio != null) {
            videoView.setVideoPath(audio.path);
            videoView.setOnProgressListener(new VideoView.OnProgressListener() {
                @Override
                public void onProgress(int currentProgress, long position, long duration) {
                    long playbackPosition = position;
                    // Past the range end, playback pauses and the shown position is pinned to
                    // rangeEnd.
                    if (playbackPosition > rangeEnd) {
                        playbackPosition = rangeEnd;
                        pauseVideo();
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
                    } else if (playbackPosition < rangeStart && !wasPlaying) {
                        playbackPosition = rangeStart;
                        seekVideo(playbackPosition);
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
                        wasPlaying = true;
                    } else {
                        if (playbackPosition > rangeStart) {
                            wasPlaying = false;
                        }
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause));
                    }
                    setPlaybackPosition(playbackPosition);
                    updateTimeLabelsNow();
                }
            });
            startVideo();
        }
    }

    public void setupRangeSlider() {
        rangeSlider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider slider, int leftIndex, int rightIndex) {
                rangeStart = (long) (leftIndex * msPerIndex);
                rangeEnd = (long) (rightIndex * msPerIndex);
                updateTimeLabelsNow();
            }
        });
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onScrolled(int scrollX) {
        RelativeLayout.LayoutParams waveformParams = (RelativeLayout.LayoutParams) waveform.getLayoutParams();
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) positionText.getLayoutParams();
        int textWidth = positionText.getMeasuredWidth();
        textParams.setMarginStart(waveformParams.getMarginStart() + scrollX - textWidth / 2);
        positionText.setLayoutParams(textParams);
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.resumePlayback();
        }
    }

    public void seekVideo(long position) {
        if (videoView != null) {
            videoView.seekTo((int) position);
        }
    }

    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData data) {
        waveStub = (ViewStub) rootView.findViewById(R.id.edit_wave_stub);
        detailData = data;
        // The range starts as the whole file; without audio data, duration and msPerIndex stay 0.
        if (data != null
                && data.getItemData() != null
                && detailData.getItemData().audioData != null) {
            audio = (AudioEditData) detailData.getItemData().audioData;
            duration = audio.duration;
            rangeStart = 0;
            rangeEnd = duration;
            msPerIndex = duration / 200.0F;
        }
        if (waveStub != null) {
            waveStub.setLayoutResource(getLayoutId());
            View contentView = waveStub.inflate();
            waveform = (SimpleWaveformView) contentView.findViewById(R.id.waveform);
            waveform.setWaveformListener(this);
            startTimeText = (TextView) contentView.findViewById(R.id.starttime_text);
            touchArea = (RelativeLayout) contentView.findViewById(R.id.touch_area);
            playhead = contentView.findViewById(R.id.playhead);
            positionText = (TextView) contentView.findViewById(R.id.position_text);
            rangeSlider = (RangeSlider) contentView.findViewById(R.id.range_slider);
            startTimeMover = (MoveTimeView) contentView.findViewById(R.id.starttime_mover);
            endTimeMover = (MoveTimeView) contentView.findViewById(R.id.endtime_mover);
            videoView = (VideoView) contentView.findViewById(R.id.videoview);
            // The button bound to this id saves the trim in onClick.
            resetButton = (Button) contentView.findViewById(R.id.cover_confirm);
            resetButton.setOnClickListener(this);
            resetLayout = (LinearLayout) contentView.findViewById(R.id.reset_layout);
            resetIcon = (ImageView) contentView.findViewById(R.id.reset_icon);
            resetLayout.setOnClickListener(this);
            playLayout = (LinearLayout) contentView.findViewById(R.id.play_layout);
            playIcon = (ImageView) contentView.findViewById(R.id.play_icon);
            playLayout.setOnClickListener(this);
            touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();

            // The slider listener is attached before playback starts so range changes reach the
            // labels; updateTimeLabelsNow runs last to draw the starting state.
            setupRangeSlider();
            loadWaveform();
            setupVideo();
            setupMoveListeners();
            setupTouch();
            updateTimeLabelsNow();
        }
    }

    private ImageView resetIcon;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.cover_confirm) {
            saveTrim();
        } else if (viewId == R.id.reset_layout) {
            seekVideo(rangeStart);
            resumeVideo();
        } else if (viewId == R.id.play_layout && videoView != null) {
            if (videoView.isPlaying()) {
                pauseVideo();
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
            } else {
                // A position at or past the end restarts from rangeStart; otherwise the progress
                // check would pause again at once.
                if (playPosition >= rangeEnd) {
                    seekVideo(rangeStart);
                }
                resumeVideo();
                playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause));
            }
        }
    }
}
