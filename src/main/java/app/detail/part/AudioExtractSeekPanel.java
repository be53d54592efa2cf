/*
 * Inflates the part_video_2_frames stub with two seek controls and an OK button. bindData must run
 * before any click, because it looks up the seek layouts that exportAudio reads and attaches the
 * click listener. When the item chain has no audio data, audioData stays null and is passed on as
 * it is.
 */
package app.detail.part;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputSeekLayout;
import com.drarinex.musciextract.module.widget.TextSeekLayout;

import app.editor.base.BaseEditView;
import app.audio.edit.AudioExtractPresenter;

/**
 * Extraction panel that turns two seek values into a frame rate and a qscale for
 * AudioExtractPresenter.extractAudio.
 */
public class AudioExtractSeekPanel extends BaseEditView<AudioExtractPresenter> implements View.OnClickListener {

    protected ViewStub stub;
    private InputSeekLayout speedSeek;
    private TextSeekLayout qualitySeek;
    private Button exportButton;
    private AudioExtractData audioData;
    private float speed = 1.0f;

    public int getLayoutId() {
        return R.layout.part_audio_extract_seek;
    }

    @Override
    public void bindData(Activity act, View rootView, DetailDataBuilder.DetailData data) {
        this.stub = rootView.findViewById(R.id.part_video_2_frames);
        this.detailData = data;
        if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
            audioData = ((AudioExtractData) detailData.getItemData().audioData);
        }
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View view = stub.inflate();
            if (view != null) {
                exportButton = view.findViewById(R.id.btn_ok);
                exportButton.setOnClickListener(this);
                // exportAudio divides 1000 by this control's value, so the value and the frame
                // rate move in opposite directions.
                speedSeek = (InputSeekLayout) view.findViewById(R.id.sampe_rate);
                speedSeek.setup(
                        activity.getResources().getString(R.string.output_file_frames_interval),
                        1000, 100, 5000);
                // The quality value feeds the qscale that exportAudio computes.
                qualitySeek = (TextSeekLayout) view.findViewById(R.id.quality);
                qualitySeek.setup(
                        activity.getResources().getString(R.string.output_file_frames_quality),
                        100, 71, 100, 1.0f);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_ok) {
            exportAudio();
        }
    }

    private void exportAudio() {
        // Float division: a value of 1000 gives 1.0, 250 gives 4.0 and 5000 gives 0.2.
        float frameRate = 1000 / (float) speedSeek.getData();
        // The qscale runs opposite to the quality value: 100 gives 2 and 71 gives 31.
        int qscale = 102 - qualitySeek.getData();
        // A quality of 85 gives qscale 17. Both values go to extractAudio together with audioData.
        presenter.extractAudio(audioData, frameRate, qscale);
    }
}
