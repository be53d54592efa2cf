/*
 * Builds the trim panel. A frame strip with a range slider selects a start and end time, a movable
 * marker shows and sets the playback position, and two toggles choose the cut mode sent with the
 * extract request. Slider indices become milliseconds through msPerIndex, which is the duration
 * divided by 200, and every range change refreshes the time labels and the marker. Playback runs
 * through the presenter, whose progress listener keeps the reported position within the range and
 * pauses at its end. Dragging the marker only redraws it until the finger lifts, and then a single
 * seek is issued.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.MoveTimeView;
import com.drarinex.musciextract.module.widget.RangeSlider;
import com.drarinex.musciextract.module.widget.SimpleFramesView;
import com.drarinex.musciextract.player.VideoView;
import app.core.AppConstants;
import app.audio.edit.PartVideoCutPresenter;
import app.media3.TimeFormats;

public class VideoCutPart extends BaseEditView<PartVideoCutPresenter> implements View.OnClickListener {
    protected ViewStub stub;

    private AudioExtractData audioData;
    private LinearLayout shareLayout;
    private ImageView playIcon;
    /**
     * Mode sent with the extract request; it is changed only through setMode.
     */
    private int cutMode = AppConstants.kindDefault;
    private LinearLayout playLayout;
    private ImageView playIconView;

    /**
     * Minimum finger travel, in pixels, before a press on the marker counts as a drag.
     */
    private int touchSlop;
    private boolean dragging = false;
    /**
     * Set when a touch lands on the marker or its time label and cleared on lift. It gates the
     * start of a drag and does not reflect player state.
     */
    private boolean isPlaying = false;
    /**
     * Milliseconds per slider index; for example, a 60000 ms video gives 300.
     */
    private float msPerIndex;
    /**
     * Selected range in milliseconds, derived from the slider indices.
     */
    private long rangeStart, rangeEnd;
    private LinearLayout leftToggle, rightToggle;
    private RadioButton modeRadioA, modeRadioB;

    private long totalDuration;
    /**
     * Time under the finger while dragging; it is sent to the presenter on lift.
     */
    private long playedPosition;
    /**
     * Last position reported by the player, after the progress listener's clamping.
     */
    private long playPosition;

    private TextView durationText;

    private RelativeLayout rangeParent;
    private View playMarker;
    private TextView playTimeText;
    private Button extractButton;

    private RangeSlider rangeSlider;
    private SimpleFramesView frames;
    private MoveTimeView leftTime;
    private MoveTimeView rightTime;

    public int getLayoutId() {
        return R.layout.part_edit_video_cut;
    }

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData data) {
        stub = view.findViewById(R.id.videocut_layout_stub);

        detailData = data;

        if (detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            audioData = (AudioExtractData) detailData.getItemData().audioData;
            totalDuration = audioData.duration;
            rangeStart = 0;
            rangeEnd = totalDuration;
            // Dividing by 200f maps index 0 to 0 ms and index 200 to the full duration. The float
            // division keeps fractions, so 1250 ms gives 6.25 rather than 6.
            msPerIndex = totalDuration / 200f;
        }

        // The layout is inflated even without audio data; in that case totalDuration and
        // msPerIndex stay 0.
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View contentView = stub.inflate();
            frames = contentView.findViewById(R.id.videocut_view_frames);
            //显示范围
            durationText = contentView.findViewById(R.id.videocut_text_duration);
            //范围父容器
            rangeParent = contentView.findViewById(R.id.videocut_layout_rangeparent);
            //帧的播放标识
            playMarker = contentView.findViewById(R.id.videocut_img_validframe);
            //帧的播放时间
            playTimeText = contentView.findViewById(R.id.videocut_text_playtime);
            //范围滑动条
            rangeSlider = contentView.findViewById(R.id.videocut_rangeslider);
            //左边的播放时间控制
            leftTime = contentView.findViewById(R.id.videocut_text_lefttime);
            //右边的播放时间控制
            rightTime = contentView.findViewById(R.id.videocut_text_righttime);
            //执行按钮
            extractButton = contentView.findViewById(R.id.videocut_button_extract);
            extractButton.setOnClickListener(this);
            //播放区域
            playLayout = contentView.findViewById(R.id.videocut_layout_play);
            //播放图标
            playIconView = contentView.findViewById(R.id.videocut_img_play);
            playLayout.setOnClickListener(this);
            //播放暂停切换
            shareLayout = contentView.findViewById(R.id.videocut_layout_share);
            //播放暂停图标
            playIcon = contentView.findViewById(R.id.videocut_imgshare);
            shareLayout.setOnClickListener(this);

            leftToggle = contentView.findViewById(R.id.videocut_layout_lefttoggle);
            rightToggle = contentView.findViewById(R.id.videocut_layout_righttoggle);
            leftToggle.setOnClickListener(this);
            rightToggle.setOnClickListener(this);
            //裁剪模式单选按钮
            modeRadioA = contentView.findViewById(R.id.videocut_radio_modea);
            modeRadioB = contentView.findViewById(R.id.videocut_radio_modeb);
            // Platform touch slop, scaled for screen density, used to tell a tap on the marker
            // from a drag.
            touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
            setupRangeSlider();
            loadVideo();
            setupPlayListener();
            setupTimeMoveListeners();
            setupTouch();
            // Runs last, so the labels and marker show the initial full range once every view
            // above has been found.
            refreshTimes();
        }
    }

    public void extractVideo(){
        // For example, a range of 5000 to 20000 ms sends a 15000 ms cut starting at 5000.
        long cutDuration=rangeEnd-rangeStart;
        presenter.cutAudioSegment(audioData,rangeStart,cutDuration,cutMode);



    }

    public void setMode(int mode) {
        cutMode = mode;
        // Only the two known modes update the radio buttons; any other value is stored without
        // changing them.
        if (mode == AppConstants.kindDefault) {
            modeRadioA.setChecked(true);
            modeRadioB.setChecked(false);
        } else if (mode == AppConstants.kindSecond) {
            modeRadioA.setChecked(false);
            modeRadioB.setChecked(true);
        }
    }

    // 加载视频
    public void loadVideo() {
        if (audioData != null && !TextUtils.isEmpty(audioData.path))
            frames.setVideoPath(audioData.path);
    }

    private MoveTimeView.MoveTimeListener leftTimeListener;
    private MoveTimeView.MoveTimeListener rightTimeListener;

    public void setupTimeMoveListeners() {
        // Listeners are created once and reused, so repeated setup calls attach the same objects.
        if (leftTimeListener == null) {
            leftTimeListener = new MoveTimeView.MoveTimeListener() {
                @Override
                public void onLeftClick(View v) {
                    // Each arrow moves the left thumb by 10 slider indices, which is 3000 ms at
                    // 300 ms per index.
                    rangeSlider.moveLeftThumb(-10);
                }

                @Override
                public void onRightClick(View v) {
                    rangeSlider.moveLeftThumb(10);
                }
            };
        }
        leftTime.setMTListener(leftTimeListener);

        if (rightTimeListener == null) {
            rightTimeListener = new MoveTimeView.MoveTimeListener() {
                @Override
                public void onLeftClick(View v) {
                    // Uses the same 10-index step for the right thumb.
                    rangeSlider.moveRightThumb(-10);
                }

                @Override
                public void onRightClick(View v) {
                    rangeSlider.moveRightThumb(10);
                }
            };
        }
        rightTime.setMTListener(rightTimeListener);

    }


    private int downX, moveX;
    private boolean touchMoved = false;

    /**
     * 判断坐标是否落在控件四周各扩展4像素后的区域内
     */
    public boolean hitTest(View view, int x, int y) {
        // getHitRect reports bounds in the view's parent's coordinates, so the test only matches
        // this listener's touch coordinates for views laid out directly in rangeParent.
        if (view == null)
            return false;
        Rect rect = new Rect();
        //获取控件所在矩形
        view.getHitRect(rect);
        // Adds a 4 px margin on each side; for example, a marker spanning x 100 to 110 accepts
        // touches from 96 to 114.
        rect.left -= 4;
        rect.right += 4;
        rect.top -= 4;
        rect.bottom += 4;
        return rect.contains(x, y);
    }

    public void setupTouch() {
        rangeParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当前事件具有捕获性,分发给parent不执行处理
                if (rangeParent.getParent() != null)
                    rangeParent.getParent().requestDisallowInterceptTouchEvent(true);
                //获取触摸坐标
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A press only claims the gesture when it hits the marker or its label; returning
                // false leaves the touch to the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    if (hitTest(playMarker, x, y) || hitTest(playTimeText, x, y)) {
                        isPlaying = true;
                        return true;
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveX = (int) event.getX();
                    // Once dragging is set it stays set until lift, so later moves are not checked
                    // against the slop again.
                    if (!dragging) {
                        //当滑动值大于slop
                        if (Math.abs(moveX - downX) > touchSlop && isPlaying) {
                            dragging = true;
                        }
                    }
                    if (dragging) {
                        //在touchmove中也要跟着移动到指定时间
                        playedPosition = timeAtX(moveX);
                        // During a drag the marker follows playedPosition, and the player is not
                        // touched until lift.
                        refreshMarkers();
                        return true;
                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cleared on every lift, whether or not a drag happened.
                    isPlaying = false;
                    if (dragging) {
                        dragging = false;
                        // One seek per drag, to the last time computed from the finger.
                        presenter.seekTo(playedPosition);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    private long timeAtX(int moveX) {
        // Time is rangeStart + (x − leftThumbX) × (index span ÷ thumb pixel span) × msPerIndex.
        // For example, 100 indices over 100 px, x 100 px right of the left thumb and 300 ms per
        // index give rangeStart + 30000, limited to rangeEnd.
        long result = rangeStart + (long) (((rangeSlider.getRightIndex() - rangeSlider.getLeftIndex()) / (rangeSlider.getRightThumbX() - rangeSlider.getLeftThumbX())) * (moveX - rangeSlider.getLeftThumbX()) * msPerIndex);
        //校正数据位移旧标记位置，如超过左右边界则重置
        if (result < rangeStart)
            result = rangeStart;
        // Keeps the result inside the selected range even when the finger goes past either thumb.
        if (result > rangeEnd)
            result = rangeEnd;
        return result;
    }

    private void refreshMarkers() {
        // While dragging, the finger's time takes priority over the player's reported one, so
        // progress callbacks do not pull the marker back mid-drag.
        long playT = dragging ? playedPosition : playPosition;
        //设置播放时间文字
        playTimeText.setText(TimeFormats.formatDuration(playT));
        //如果播放标记不为空
        if (playMarker != null) {
            // Offsets are measured from the frame strip's start margin, so the marker lines up
            // with the frames rather than the parent's edge.
            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) frames.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playMarker.getLayoutParams();
            //播放标记宽度
            int parentW = playMarker.getMeasuredWidth();
            //偏移值,计算居中值
            int pad = (int) ((float) playT / (float) totalDuration * (float) frames.getMeasuredWidth()) - parentW / 2;
            // For example, playT 15000 of 60000 on an 800 px strip gives 200 px. Minus half of a
            // 20 px marker that is 190, which is added to the strip's start margin.
            params.setMarginStart(fparams.getMarginStart() + pad);
            playMarker.setLayoutParams(params);
        }
        if (playTimeText != null) {
            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) frames.getLayoutParams();
            RelativeLayout.LayoutParams tparams = (RelativeLayout.LayoutParams) playTimeText.getLayoutParams();
            //播放时间文字宽度
            int textW = playTimeText.getMeasuredWidth();
            // The label is centred on the same x using its own width. With totalDuration 0 and
            // playT 0, the ratio 0f/0f is NaN, which casts to 0.
            int pad = (int) ((float) playT / (float) totalDuration * (float) frames.getMeasuredWidth()) - textW / 2;
            tparams.setMarginStart(fparams.getMarginStart() + pad);
            playTimeText.setLayoutParams(tparams);
        }



    }


    private VideoView.OnProgressListener playListener;

    // 设置播放进度监听
    public void setupPlayListener() {
        // The listener is built once and reused, but it is handed to the presenter on every call.
        if (playListener == null) {
            playListener = new VideoView.OnProgressListener() {

                @Override
                public void onProgress(int state, long position, long total) {
                    //超过右边界时停在右边界
                    if (position > rangeEnd) {
                        // Once playback passes the range end, the position is clamped and playback
                        // pauses, leaving the icon on play.
                        position = rangeEnd;
                        presenter.pause();
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_play));
                    } //小于左边界
                    else if (position < rangeStart && !touchMoved) {
                        // Below the range start a single seek to rangeStart is issued. touchMoved
                        // then blocks further seeks from reports that still arrive below the
                        // start.
                        position = rangeStart;
                        presenter.seekTo(position);

                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_play));
                        touchMoved = true;
                    } else {
                        // touchMoved is cleared only once playback is past rangeStart, so a report
                        // exactly at rangeStart keeps the block in place.
                        if (position > rangeStart)
                            touchMoved = false;
                        playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_pause));
                    }
                    // Stored after any clamping, and refreshTimes then redraws the labels and
                    // marker from it.
                    playPosition = position;
                    //刷新播放时间
                    refreshTimes();

                }
            };
        }
        presenter.setPlayerListener(playListener);
    }


    private void refreshTimes() {
        // Also called from the slider listener and the progress listener, so it runs on every
        // range change and every progress report.
        leftTime.setTimeText(TimeFormats.formatDuration(rangeStart));
        rightTime.setTimeText(TimeFormats.formatDuration(rangeEnd));
        durationText.setText(TimeFormats.formatDuration(rangeEnd - rangeStart));
        refreshMarkers();
    }

    public void setupRangeSlider() {
        //设置范围滑动监听
        rangeSlider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider slider, int leftIndex, int rightIndex) {
                // The log shows the range as it was before the update below.
                Log.d("PartVideoCutView", "onRangeChange leftindex:" + leftIndex + "|rightindex:" + rightIndex + "|start:" + rangeStart + "|end:" + rangeEnd + "|playing:" + playPosition + "|total:" + totalDuration);
                // For example, indices 20 and 150 at 300 ms per index give 6000 and 45000 ms; the
                // float product is truncated toward zero.
                rangeStart = (long) ((float) leftIndex * msPerIndex);
                rangeEnd = (long) ((float) rightIndex * msPerIndex);

                refreshTimes();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.videocut_button_extract:
                extractVideo();
                break;

            case R.id.videocut_layout_play:
                //跳到起始位置
                presenter.seekTo(rangeStart);
                break;

            case R.id.videocut_layout_share:


                // The icon is chosen from isPlaying and set after the presenter call.
                if (presenter.isPlaying()) {
                    presenter.pause();
                    playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_play));
                } else {
                    // The progress listener clamps playPosition to rangeEnd once playback passes
                    // it, so >= detects a finished range and restarts from rangeStart.
                    if (playPosition >= rangeEnd) {
                        presenter.seekTo(rangeStart);
                    }
                    presenter.resume();
                    playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_pause));
                }
                break;

            case R.id.videocut_layout_lefttoggle:
                //设置模式
                setMode(AppConstants.kindDefault);
                break;

            case R.id.videocut_layout_righttoggle:
                //设置模式
                setMode(AppConstants.kindSecond);
                break;
        }
    }

}
