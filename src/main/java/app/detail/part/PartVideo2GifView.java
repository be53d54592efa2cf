/*
 * Lets the user choose a time range of a video on a thumbnail timeline, preview it and convert it
 * to a GIF through the presenter. bindData reads the duration from the item's audio data and
 * inflates the stub. It then wires the range slider, thumbnails, player progress, nudge buttons,
 * media info and timeline touch in that order. The slider callback rewrites start and end, the
 * player progress callback keeps playback inside them and updates playPosition, and dragging the
 * cursor sets previewTime and seeks on release. updateTimeTexts and updateCursors redraw the
 * labels and cursor from these fields after each change.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputSeekLayout;
import com.drarinex.musciextract.module.widget.MoveTimeView;
import com.drarinex.musciextract.module.widget.RangeSlider;
import com.drarinex.musciextract.module.widget.SimpleFramesView;
import com.drarinex.musciextract.player.VideoView;

import app.audio.edit.GifConvertPresenter;
import app.editor.base.BaseEditView;
import app.media3.TimeFormats;

/**
 * Picks a time range of a video and exports it as a GIF. start, end, duration, playPosition and
 * previewTime are milliseconds; exportGif divides them by 1000 to get seconds.
 */
public class PartVideo2GifView extends BaseEditView<GifConvertPresenter> implements View.OnClickListener{
    protected ViewStub stub;

    private SimpleFramesView frames;
    private TextView startText;
    private TextView endText;
    private RangeSlider rangeSlider;
    private MoveTimeView startMove;
    private MoveTimeView endMove;
    private Button button;
    private LinearLayout exportBtn;
    private ImageView exportIcon;
    private LinearLayout playBtn;
    private ImageView playIcon;
    private RelativeLayout timeline;
    private View cursor;
    private InputSeekLayout frameRateSeek;
    private InputSeekLayout widthSeek;

    private AudioExtractData audioData;
    private long start;
    private long end;
    private long duration;
    private long playPosition;
    private float msPerIndex;
    private int downX;
    private int lastX;
    private int touchSlop;
    /**
     * Set once onProgress has sought back to start, so progress that is still before start does
     * not seek again until the time passes start.
     */
    private boolean dragging = false;
    /**
     * True while a timeline drag is moving the cursor. updateCursors then shows previewTime
     * instead of playPosition.
     */
    private boolean seeking = false;
    private long previewTime;
    /**
     * Set when a touch starts on the cursor or its time label. Only such touches can turn into a
     * seek drag.
     */
    private boolean rangeChanged = false;
    private VideoView.OnProgressListener previewListener;
    private MoveTimeView.MoveTimeListener startMoveListener;
    private MoveTimeView.MoveTimeListener endMoveListener;
    private int videoWidth;
    private int videoHeight;

    public PartVideo2GifView() {

    }

    /**
     * Maps an x position on the timeline to a time through the slider's index-per-pixel ratio and
     * msPerIndex. For example, with indices 0..200, thumbs at 0 and 100 px and msPerIndex 50, x = 50 gives 2
     * * 50 * 50 = 5000 ms past start.
     */
    private long positionToTime(int x) {
        long time = start + (long) ((rangeSlider.getRightIndex() - rangeSlider.getLeftIndex()) / (rangeSlider.getRightThumbX() - rangeSlider.getLeftThumbX())  * (x - rangeSlider.getLeftThumbX()) * msPerIndex);
        // Clamps to the selected range, so a drag past either thumb stops at start or end.
        if (time < start) {
            time = start;
        }
        if (time > end) {
            time = end;
        }
        return time;
    }

    public boolean isInsideView(final View view, final int x, final int y) {
        if (view == null) {
            return false;
        } else {
            Rect viewRect = new Rect();
            view.getHitRect(viewRect);
            // The hit rect grows by 4 px on each side, so a cursor spanning 100 to 104 accepts x
            // from 96 to 108 and touches just beside the thin cursor still count.
            viewRect.left -= 4;
            viewRect.right += 4;
            viewRect.top -= 4;
            viewRect.bottom += 4;
            return viewRect.contains(x, y);
        }
    }

    private void loadMediaInfo() {
        if (audioData == null) {
            return;
        }
        if (!TextUtils.isEmpty(audioData.path)) {
            MediaInfo mediaInfo = new MediaInfo(audioData.path);
            // Sizes are read only when the file prepares and has a video track. Otherwise
            // videoWidth and videoHeight stay 0 and neither seek control is set up.
            if (mediaInfo.prepare() && mediaInfo.isHaveVideo()) {
                videoWidth = mediaInfo.getWidth();
                videoHeight = mediaInfo.getHeight();

                frameRateSeek.setup(activity.getResources().getString(R.string.start_convert), 10, 1, 30);
                // The width control is set up with the source width read just above.
                widthSeek.setup(activity.getResources().getString(R.string.end_convert), 300, 1, videoWidth);
            }
        }
    }

    private void setupTouch() {

        timeline.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (timeline.getParent() != null) {
                    // Stops parent views from taking over the gesture, such as a scrolling parent
                    // claiming a horizontal drag.
                    timeline.getParent().requestDisallowInterceptTouchEvent(true);
                }
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == (MotionEvent.ACTION_DOWN)) {
                    downX = (int) motionEvent.getX();

                    // Only a down on the cursor or its time label is consumed and sets
                    // rangeChanged. A down anywhere else returns false.
                    if (isInsideView(cursor, x, y) || isInsideView(endText, x, y)) {
                        rangeChanged = true;
                        return true;
                    } else {
                        return false;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    lastX = (int) motionEvent.getX();
                    // A drag becomes a seek only after it moves more than the system touch slop
                    // from the down point. With a slop of 16 px, moving from 100 to 110 does
                    // nothing, while 100 to 120 starts seeking.
                    if (!seeking && Math.abs(lastX - downX) > touchSlop && rangeChanged) {
                        seeking = true;
                    }
                    if (seeking) {
                        previewTime = positionToTime(lastX);
                        updateCursors();
                        return true;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    rangeChanged = false;
                    if (seeking) {
                        seeking = false;
                        // The player seeks once, on release, not on every move. During the drag
                        // only the cursor and label follow previewTime.
                        presenter.seekTo(previewTime);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void updateTimeTexts() {
        startMove.setTimeText(TimeFormats.formatDuration(start));
        endMove.setTimeText(TimeFormats.formatDuration(end));

        // startText shows the length of the selection, so start 2000 and end 7000 ms show 5000 ms
        // formatted.
        startText.setText(TimeFormats.formatDuration(end - start));
        updateCursors();
    }


    private void updateCursors() {
        long shownTime = seeking ? previewTime : playPosition;

        endText.setText(TimeFormats.formatDuration(shownTime));

        if (cursor != null) {
            RelativeLayout.LayoutParams tlParams = (RelativeLayout.LayoutParams) frames.getLayoutParams();
            RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
            // Measured widths are 0 before the first layout, so until then the view is not shifted
            // back by half its width.
            int width = cursor.getMeasuredWidth();

            // Places the view's centre at the time's fraction of the thumbnail strip, offset by
            // the strip's start margin. For example, 5000 of 20000 ms on an 800 px strip gives 200
            // px; with a 16 px margin and a 10 px cursor the margin becomes 16 + 200 - 5 = 211.
            int distance = (int) (shownTime / (float) duration * frames.getMeasuredWidth());

            cursorParams.setMarginStart(tlParams.getMarginStart() + distance - width / 2);
            cursor.setLayoutParams(cursorParams);
        }

        // The time label is centred over the same point as the cursor, so it moves with it.
        if (endText != null) {
            RelativeLayout.LayoutParams tlParams = (RelativeLayout.LayoutParams) frames.getLayoutParams();
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) endText.getLayoutParams();
            int width = endText.getMeasuredWidth();

            int distance = (int) (shownTime / (float) duration * frames.getMeasuredWidth());

            textParams.setMarginStart(tlParams.getMarginStart() + distance - width / 2);
            endText.setLayoutParams(textParams);
        }

    }

    private void exportGif() {
        // Times reach the presenter as strings in seconds, so start 2500 and end 7500 ms give 2.5
        // and 5.0.
        String startSeconds = String.valueOf(start / 1000f);
        String durationSeconds = String.valueOf((end - start) / 1000f);
        int frameRate = frameRateSeek.getData();
        int desWidth = widthSeek.getData();
        // Height keeps the source aspect ratio and is truncated. Width 300 for a 1920x1080 video
        // gives 168.75, so 168.
        int desHeight = (int) (desWidth * (float) videoHeight / videoWidth);

        // Both values are output pixels, independent of screen density.
        Pair<Integer, Integer> resolution = new Pair<Integer, Integer>(desWidth, desHeight);
        this.presenter.convertToGif( this.audioData,  startSeconds,  durationSeconds,  frameRate,  resolution);
    }

    public int getLayoutId() {
        return R.layout.part_video_2_gif;
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.stub = (ViewStub) rootView.findViewById(R.id.part_video_2_gif);
        this.detailData = detailData;
        // Without item audio data, duration, start, end and msPerIndex stay 0.
        if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
            this.audioData = (AudioExtractData) detailData.getItemData().audioData;
            // The duration comes from the item data in milliseconds, not from the media file.
            this.duration = this.audioData.duration;
            start = 0;
            end = duration;
            // Slider index times msPerIndex gives the time, so index 200 maps to the full duration. For
            // example, 20000 ms gives 100 ms per index.
            msPerIndex = duration / 200f;
        }
        if (this.stub != null) {
            this.stub.setLayoutResource(getLayoutId());
            View vg = this.stub.inflate();
            this.frames = vg.findViewById(R.id.frames);
            this.startText = vg.findViewById(R.id.start);
            this.timeline = vg.findViewById(R.id.timeline);
            this.cursor = vg.findViewById(R.id.scrolledCursor);
            this.endText = vg.findViewById(R.id.end);
            this.rangeSlider = vg.findViewById(R.id.range_slider);

            this.startMove = vg.findViewById(R.id.cutter_start_mt);
            this.endMove = vg.findViewById(R.id.cutter_end_mt);

            this.button = vg.findViewById(R.id.b_cut);
            this.button.setOnClickListener(this);
            this.exportBtn = vg.findViewById(R.id.action_export);
            this.exportIcon = vg.findViewById(R.id.action_export_icon);
            this.exportBtn.setOnClickListener(this);
            this.playBtn = vg.findViewById(R.id.action_play);
            this.playIcon = vg.findViewById(R.id.action_play_icon);
            this.playBtn.setOnClickListener(this);

            this.frameRateSeek = vg.findViewById(R.id.start_seek);
            this.widthSeek = vg.findViewById(R.id.end_seek);


            // Touch slop is read from the activity set by the base class, before setupTouch starts
            // comparing drags against it.
            touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();

            // loadMediaInfo must run after frameRateSeek and widthSeek are found above, and
            // setupTouch needs cursor, endText and timeline already found.
            setupRange();
            setupVideo();
            setupPlayer();
            setupMoveListeners();
            loadMediaInfo();
            setupTouch();
            // Runs last so the labels and cursor reflect start, end and playPosition as set above.
            updateTimeTexts();
        }
    }

    public void setupRange() {
        rangeSlider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider rangeSlider, int leftIndex, int rightIndex) {
                Log.d("PartVideo2GifView", "onRangeChange leftindex:" + leftIndex + "|rightindex:" + rightIndex + "|start:" + start + "|end:" + end + "|playing:" + playPosition + "|total:" + duration);
                // Converts slider indices back to milliseconds. Indices 20 and 150 at 100 ms per
                // index give 2000 and 15000 ms.
                start = (long) (leftIndex * msPerIndex);
                end = (long) (rightIndex * msPerIndex);
                updateTimeTexts();
            }
        });
    }

    public void setupVideo() {
        if (audioData == null) {
            return;
        }

        if (!TextUtils.isEmpty(audioData.path)) {
            this.frames.setVideoPath(audioData.path);
        }
    }

    public void setupPlayer() {
        // Listeners are created once and reused, so repeated setup calls register the same
        // instance with the presenter.
        if (previewListener == null) {
            previewListener = new VideoView.OnProgressListener() {
                @Override
                public void onProgress(int curIndex, long curPos, long curTotal) {
                    long time = curPos;
                    // Past the end, the player is paused and the time is held at end, so preview
                    // stops at the range's right edge.
                    if (time > end) {
                        time = end;
                        presenter.pause();
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vidma_play));
                    } else if (time < start && !dragging) {
                        time = start;
                        presenter.seekTo(time);
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vidma_play));
                        dragging = true;
                    } else {
                        if (time > start) {
                            dragging = false;
                        }
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vidma_pause));
                    }
                    playPosition = time;
                    updateTimeTexts();
                }
            };
        }
        this.presenter.setPlayerListener(previewListener);
    }

    public void setupMoveListeners() {
        if (startMoveListener == null) {
            startMoveListener = new MoveTimeView.MoveTimeListener() {
                @Override
                public void onLeftClick(View view) {
                    // The start view's two taps move the left thumb by -10 and +10 through the
                    // slider; the end view below does the same for the right thumb.
                    rangeSlider.moveLeftThumb(-10);
                }

                @Override
                public void onRightClick(View view) {
                    rangeSlider.moveLeftThumb(10);
                }
            };
        }
        startMove.setMTListener(startMoveListener);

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
        endMove.setMTListener(endMoveListener);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.b_cut: {
                exportGif();
                break;
            }
            case R.id.action_export: {
                // The action_export button rewinds the player to the range start; the GIF
                // conversion itself runs from b_cut.
                presenter.seekTo(start);
                break;
            }
            case R.id.action_play: {
                if (presenter.isPlaying()) {
                    presenter.pause();
                    playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vidma_play));
                } else {
                    // When playback sits at or past end, it restarts from start; otherwise the
                    // progress callback would clamp to end and pause again at once.
                    if (playPosition >= end) {
                        presenter.seekTo(start);
                    }
                    presenter.resume();
                    playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_vidma_pause));
                }
                break;
            }
        }
    }

}
