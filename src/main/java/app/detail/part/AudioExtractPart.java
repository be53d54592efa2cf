/*
 * Builds the audio-extract editing panel: a ViewStub is inflated only when the item carries
 * AudioExtractData, and then a file-range picker, volume and speed sliders, an extract button and
 * two playback controls are wired up. Slider changes and playback commands are posted as
 * MediaEvents on the default EventBus. File picking and the final edit go through the presenter
 * instead. extractAudio gathers the source video, the picked audio range and both slider values,
 * checks two of them, and hands them all to presenter.editAudio. Every other method relies on the
 * views that bindData inflates.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.filerange.FileAudioRangeLayout;
import com.drarinex.musciextract.module.widget.InputSeekLayout;
import com.drarinex.musciextract.player.PlayerDispatcher;
import app.audio.edit.AudioEditPresenter2;
import event.MediaEvent;

public class AudioExtractPart extends BaseEditView<AudioEditPresenter2> implements View.OnClickListener {
    /**
     * Inflated once in bindData; a ViewStub throws IllegalStateException if inflated a second
     * time.
     */
    protected ViewStub stub;

    private InputSeekLayout volumeSeek;

    private FileAudioRangeLayout rangeLayout;

    private InputSeekLayout speedSeek;
    private Button extractButton;
    private LinearLayout playLayout;
    private ImageView playIcon;
    private LinearLayout shareLayout;
    private ImageView shareIcon;

    /**
     * Stays null when the item has no audio data, and in that case none of the views below are
     * inflated.
     */
    private AudioExtractData audioData;

    public int getLayoutId() {
        return R.layout.part_edit_audio_extract;
    }

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData data) {
        stub = view.findViewById(R.id.audioextract_layout_stub);
        this.detailData = data;
        if (detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            // The cast assumes the item's audioData is an AudioExtractData; any other subtype
            // throws ClassCastException here.
            audioData = (AudioExtractData) detailData.getItemData().audioData;
        }

        if (stub != null && audioData != null) {
            stub.setLayoutResource(getLayoutId());
            View contentView = stub.inflate();
            rangeLayout = contentView.findViewById(R.id.audioextract_layout_filerange);
            rangeLayout.setVideoDuration(audioData.duration);
            rangeLayout.setOnFilePickListener(new FileAudioRangeLayout.OnFilePickListener() {
                @Override
                public void onFilePick() {
                    presenter.pickAudio();
                }
            });

            extractButton = contentView.findViewById(R.id.audioextract_button_extract);
            extractButton.setOnClickListener(this);

            playLayout = contentView.findViewById(R.id.audioextract_layout_play);
            playIcon = contentView.findViewById(R.id.audioextract_img_play);
            playLayout.setOnClickListener(this);

            volumeSeek = contentView.findViewById(R.id.audioextract_layout_volume);
            volumeSeek.setup(this.activity.getResources().getString(R.string.detail_image_compress_target_size), 100, 0, 100);
            volumeSeek.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
                @Override
                public void onDataChanged(int value, int minValue, int maxValue, boolean enable) {
                    // The slider value is scaled by 100, so 50 becomes 0.5f. An event is posted on
                    // every change; enable (the checkbox state) is ignored.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(2, 4, value / 100.0f));
                }
            });

            speedSeek = contentView.findViewById(R.id.audioextract_layout_speed);
            speedSeek.setup(this.activity.getResources().getString(R.string.detail_audmiocut_speed), 100, 0, 100);
            speedSeek.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
                @Override
                public void onDataChanged(int value, int minValue, int maxValue, boolean enable) {
                    // Uses the same /100 scaling as the volume listener, but a different first
                    // MediaEvent argument, so receivers can tell a speed change from a volume
                    // change.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(3, 4, value / 100.0f));
                }
            });

            shareLayout = contentView.findViewById(R.id.audioextract_layout_share);
            shareIcon = contentView.findViewById(R.id.audioextract_imgshare);
            shareLayout.setOnClickListener(this);
        }
    }


    /**
     * Reads views that only exist after a successful bindData, so calling it before then fails on
     * null fields.
     */
    public void extractAudio() {
        String videoPath = audioData.path;
        long videoDuration = audioData.duration;
        float volume;
        // Both slider readings are divided by 100 as floats; for example, a reading of 75 gives
        // 0.75.
        volume = volumeSeek.getData() / 100.f;
        String audioPath = rangeLayout.getAudioPath();
        long audioStart = rangeLayout.getAudioStart();
        long audioRangeDuration = rangeLayout.getAudioSelectedDuration();
        long audioMaxDuration = rangeLayout.getAudioAllDuration();
        float speed = speedSeek.getData() / 100.f;


        //选择音频
        if (TextUtils.isEmpty(audioPath)) {
            // Nothing is sent to the presenter until an audio file has been picked; the toast
            // shows the hint instead.
            showToast(activity.getResources().getString(R.string.detail_audio_pick_hint), 3);
            return;
        }
        // Only a reading of exactly 0 is rejected; a reading of 1 gives 0.01 and passes.
        if (speed == 0) {
            showToast(activity.getResources().getString(R.string.detail_video_speed_hint), 3);
            return;
        }

        // Unlike speed, volume is passed on without any range check.
        presenter.editAudio(videoPath, videoDuration,
                volume,
                audioPath, audioStart, audioRangeDuration, audioMaxDuration, speed);

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.audioextract_button_extract:
                extractAudio();
                break;

            case R.id.audioextract_layout_play:
                //播放视频
                stopRange();
                // This runs after stopRange, so the range layout's seek events are posted before
                // the start event.
                startPlayback();
                break;

            case R.id.audioextract_layout_share:
                // The toggle asks the dispatcher for the current state instead of keeping its own
                // flag. The icon then shows the action now available: play after pausing, pause
                // after starting.
                if (PlayerDispatcher.getInstance().isAnyPlaying(1)) {
                    pausePlayback();
                    shareIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_play));
                } else {
                    startPlayback();
                    shareIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_up_pause));
                }
                break;
        }
    }

    //开始播放
    public void startPlayback() {
        // Playback commands here only post MediaEvents; the actual start is done by whichever
        // subscriber on the default EventBus handles them.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(1, 1));
    }

    //重新开始播放
    public void resumePlayback() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(1, 8));
    }

    //停止预览
    public void stopRange() {
        // rangeLayout is null until bindData inflates the layout, so this call does nothing before
        // then.
        if (rangeLayout != null) {
            rangeLayout.postSeekEvents();
        }
    }

    //暂停播放
    public void pausePlayback() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(1, 2));
    }

    //设置音频数据
    public void setAudioData(AudioEditData data) {
        // Passes the picked audio file to the range layout. This needs bindData to have inflated
        // it, because rangeLayout is not null-checked here.
        rangeLayout.setAudioFile(data);
    }
}
