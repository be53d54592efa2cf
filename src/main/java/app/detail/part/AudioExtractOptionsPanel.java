/*
 * Inflates an extraction options layout into the part_video_2_audio stub and collects three
 * choices in string fields: a format extension, a bitrate and a speed, starting at .mp3, 128000
 * and 1.0. Two list popups, built on first use, write the format and the bitrate, and the seek
 * control writes the speed through onDataChanged. On OK the source path is probed with MediaInfo.
 * Unless the probe shows the file has no audio, the item's AudioExtractData goes with the three
 * strings to ExtractPresenter.startExtract.
 */
package app.detail.part;

import com.drarinex.musciextract.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.common.widget.DrawableTextView;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputSeekLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.editor.base.BaseEditView;
import app.media.AudioFormatUtil;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import app.audio.edit.ExtractPresenter;
import screen.ScreenUtils;

public class AudioExtractOptionsPanel extends BaseEditView<ExtractPresenter> implements View.OnClickListener, InputSeekLayout.OnDataChangeListener {

    protected ViewStub stub;
    private Button exportButton;
    private Button convertButton;
    private LinearLayout formatRow;
    private LinearLayout bitrateRow;
    private DrawableTextView formatText;
    private DrawableTextView bitrateText;
    private InputSeekLayout speedSeek;
    private AudioExtractData audioData;
    private String path;
    private String format = ".mp3";
    private String bitrate = "128000";
    private QMUIPopup formatPopup;
    private QMUIPopup bitratePopup;
    private String speed = String.valueOf(1.0f);

    public int getLayoutId() {
        return R.layout.part_audio_extract_options;
    }

    @Override
    public void bindData(Activity act, View rootView, DetailDataBuilder.DetailData data) {
        this.stub = rootView.findViewById(R.id.part_video_2_audio);
        this.detailData = data;
        if (detailData != null && detailData.getItemData() != null && detailData.getItemData().audioData != null) {
            audioData = (AudioExtractData) detailData.getItemData().audioData;
            // path is read only here. When it stays null or empty, setupSpeedSeek returns before
            // wiring the seek control, so the speed stays 1.0.
            path = audioData.path;
        }
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View view = stub.inflate();
            if (view != null) {
                formatRow = view.findViewById(R.id.audio_format_container);
                bitrateRow = view.findViewById(R.id.audio_rate_container);
                formatText = view.findViewById(R.id.audio_format_text);
                bitrateText = view.findViewById(R.id.audio_rate_text);
                convertButton = view.findViewById(R.id.edit_tag_btn);
                speedSeek = view.findViewById(R.id.volume);
                exportButton = view.findViewById(R.id.btn_ok);
                formatRow.setOnClickListener(this);
                bitrateRow.setOnClickListener(this);
                convertButton.setOnClickListener(this);
                exportButton.setOnClickListener(this);
                // Runs only after speedSeek has been looked up, since it configures that view.
                setupSpeedSeek();
            }
        }
    }

    private void onPreviewClick() {
    }

    private void exportAudioWithOptions() {
        MediaInfo info = new MediaInfo(path);
        // A failed prepare does not block the export; only a prepared file with no audio stream
        // stops it with a toast.
        boolean prepare = info.prepare();
        if (prepare) {
            if (!info.isHaveAudio()) {
                showToast(activity.getResources().getString(R.string.no_audio_stream), 3);
                return;
            }
        }
        // normal speed is passed as an empty value
        if ("1.0".equals(speed)) {
            // Only the exact string 1.0 matches, which onDataChanged produces for progress 100.
            // The field itself is cleared, so later exports also send an empty speed until the
            // seek control changes it.
            speed = "";
        }
        presenter.startExtract(audioData, format, bitrate, speed);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.audio_format_container) {
            // The popup is created on the first call and reused afterwards, so it is non-null by
            // the next line.
            showFormatMenu();
            formatPopup.show(view);
        } else if (id == R.id.audio_rate_container) {
            showBitrateMenu();
            bitratePopup.show(view);
        } else if (id == R.id.edit_tag_btn) {
            onPreviewClick();
        } else if (id == R.id.btn_ok) {
            exportAudioWithOptions();
        }
    }

    private void showBitrateMenu() {
        final String[] labels = AudioFormatUtil.BITRATE_LABELS;
        if (this.bitratePopup == null) {
            // The labels are copied into a list once, when the popup is first built.
            final ArrayList<String> data = new ArrayList();
            Collections.addAll(data, labels);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, R.layout.item_dropdown_text, data);
            this.bitratePopup = QMUIPopups.listPopup(this.activity, ScreenUtils.dpToPx(this.activity, 110), ScreenUtils.dpToPx(this.activity, 400), adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // One list position indexes both BITRATES and BITRATE_LABELS, so the two
                    // arrays must keep the same order and length. The stored value and the shown
                    // label always come from the same index.
                    bitrate = AudioFormatUtil.BITRATES[position];
                    bitrateText.setText(labels[position]);
                    bitratePopup.dismiss();
                }
            }).offsetX(0).preferredDirection(1).dismissIfOutsideTouch(true).onDismiss(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void showFormatMenu() {
        final String[] extensions = AudioFormatUtil.AUDIO_EXTENSIONS;
        if (this.formatPopup == null) {
            final ArrayList<String> data = new ArrayList();
            Collections.addAll(data, extensions);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, R.layout.item_dropdown_text, data);
            // The extensions are both the menu entries and the stored values, so a pick sets
            // format and the shown text to the same string.
            this.formatPopup = QMUIPopups.listPopup(this.activity, ScreenUtils.dpToPx(this.activity, 80), ScreenUtils.dpToPx(this.activity, 200), adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    format = extensions[position];
                    formatText.setText(format);
                    formatPopup.dismiss();
                }
            }).offsetX(0).preferredDirection(1).dismissIfOutsideTouch(true).onDismiss(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void setupSpeedSeek() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String speedStr = activity.getResources().getString(R.string.set_music_volume);
        // The control works in percent; onDataChanged divides by 100 to get the speed factor.
        speedSeek.setup(speedStr + " (%):", 100, 50, 500);
        speedSeek.setOnDataChangeListener(this);
        MediaInfo info = new MediaInfo(path);
        boolean prepare = info.prepare();
        // The toast only warns: the panel stays usable, and the export runs its own MediaInfo
        // check.
        if (!prepare || !info.isHaveAudio()) {
            showToast(activity.getResources().getString(R.string.no_audio_stream), 3);
        }
    }

    @Override
    public void onDataChanged(int progress, int minValue, int maxValue, boolean enable) {
        // Progress 150 gives 1.5 and 50 gives 0.5. Progress 100 gives 1.0, which
        // exportAudioWithOptions sends as an empty value.
        speed = String.valueOf(progress / 100f);
    }
}
