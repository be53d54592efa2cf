/*
 * Builds a row of format radio buttons and a convert button inside the page's audio-convert
 * container. Pressing the button sends the page's audio item and the chosen format to the
 * presenter. bindData must run first, because it stores the detail data and creates the radio
 * group that startConvert reads. showTip passes messages on to the base view's toast.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.audio.edit.AudioEditPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

/**
 * Audio convert panel: the user picks the target format and starts the conversion of the page's
 * audio file.
 */
public class AudioEditView extends BaseEditView<AudioEditPresenter> {

    private static final String[] FORMATS = {"mp3", "m4a", "aac", "wav", "flac", "ogg"};

    private RadioGroup formatGroup;

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.detailData = detailData;
        ViewGroup container = rootView.findViewById(R.id.part_audio_convert);
        if (container == null) {
            return;
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        formatGroup = new RadioGroup(activity);
        formatGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < FORMATS.length; i++) {
            RadioButton button = new RadioButton(activity);
            // Each button needs its own view id, because the group's check and
            // getCheckedRadioButtonId both work by id, and buttons created in code start without
            // one.
            button.setId(View.generateViewId());
            button.setText(FORMATS[i]);
            formatGroup.addView(button);
            // The first format, mp3, starts checked, so the group holds a selection before the
            // user touches it.
            if (i == 0) {
                formatGroup.check(button.getId());
            }
        }
        panel.addView(formatGroup);
        Button start = new Button(activity);
        start.setText(R.string.labl_convert);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConvert();
            }
        });
        panel.addView(start);
        container.addView(panel);
    }

    private void startConvert() {
        // Only an AudioEditData item can be converted; missing data or any other item type makes
        // the click do nothing.
        if (detailData == null || detailData.getItemData() == null
                || !(detailData.getItemData().audioData instanceof AudioEditData)) {
            return;
        }
        // The checked button's label is the format itself. For example, choosing wav sends the
        // name ".wav" and the format "wav".
        RadioButton checked = formatGroup.findViewById(formatGroup.getCheckedRadioButtonId());
        String format = checked.getText().toString();
        // The presenter appends the new name to the output name, so it is the new extension.
        presenter.startAudioEdit((AudioEditData) detailData.getItemData().audioData, "." + format, format);
    }

    public void showTip(String info, int type) {
        showToast(info, type);
    }
}
