/*
 * Settings screen that edits one NameFormatInfo, which sets how output file names are built:
 * prefix, separator, time pattern, unique tag, numbering and an optional edit-type segment.
 * onViewAttached looks up every control, puts the radio buttons into lists in layout order,
 * inserts the preview view and then calls loadFormat, which takes the object from
 * NameFormatManager and runs refreshAll. Each bind method sets control state from formatInfo and
 * installs a listener that writes the choice back into that same shared object. Listeners then
 * call updateTimeFormats when the time patterns depend on the change, and updateExample to redraw
 * the sample names. Changes reach NameFormatManager.saveData only on reset or on the
 * ACTION_EXCUTE_FINAL event.
 */
package nameformat2;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.drarinex.apprecommend.R;
import com.drarinex.apprecommend.name.NameFormatInfo;
import com.drarinex.apprecommend.name.widget.NameFormatPreviewView;
import com.drarinex.musciextract.module.widget.InputSeekLayout;
import com.drarinex.common.widget.RadioGroupPlus;

import java.util.ArrayList;

import app.log.Logger;
import app.media3.AppConfig;
import app.media3.TimeFormats;
import app.part.PartBase;
import nameformat.NameFormatManager;

public class NameFormatFragment extends PartBase {

    //示例名称
    private TextView exampleText1;
    private TextView exampleText2;
    private TextView exampleText3;

    private RadioGroup prefixGroup;
    private RadioButton defaultPrefixButton;
    private RadioButton customPrefixButton;
    private EditText prefixEdit;

    private RadioGroupPlus timeFormatGroup;
    private RadioButton timeFormatRadio1;
    private RadioButton timeFormatRadio2;
    private RadioButton timeFormatRadio3;
    private RadioButton timeFormatRadio4;
    private RadioButton timeFormatRadio5;
    private RadioButton timeFormatRadio6;
    private RadioButton timeFormatRadio7;
    private RadioButton timeFormatRadio8;

    private RadioGroup uniqueTagGroup;
    private RadioButton uniqueTagOne;
    private RadioButton uniqueTagTwo;
    private RadioButton uniqueTagThree;

    /**
     * List position is the time format index: button i shows the pattern TimeFormats.buildPattern
     * builds for index i, and checking it stores i in timeFormatIndex.
     */
    private ArrayList<RadioButton> timeFormatButtons = new ArrayList<>();
    /**
     * These buttons carry their value in the view tag, not in their visible text.
     */
    private ArrayList<RadioButton> uniqueTagButtons = new ArrayList<>();

    private RadioGroup splitGroup;

    private RadioButton splitButton1;
    private RadioButton splitButton2;
    private RadioButton splitButton3;
    private RadioButton splitButton4;
    private RadioButton splitButton5;
    private RadioButton splitButton6;

    /**
     * Each button's visible text is itself the separator string that is stored in
     * formatInfo.split.
     */
    private ArrayList<RadioButton> splitButtons = new ArrayList<>();

    private TextView currentNumText;
    private Button resetNumButton;

    private InputSeekLayout stepSeekLayout;
    private InputSeekLayout countSeekLayout;

    private RadioGroup editTypeGroup;
    private RadioButton showEditTypeButton;
    private RadioButton hideEditTypeButton;

    private Button resetButton;
    private NameFormatPreviewView previewView;

    //保存
    private NameFormatInfo formatInfo;
    /**
     * Any text change, typed or set in code, marks the prefix as custom. So it is attached only
     * while the custom option is selected, and it is detached around programmatic setText calls.
     */
    private TextWatcher prefixWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (formatInfo == null) return;
            formatInfo.prefix = s.toString();
            formatInfo.isCustomPrefix = true;
            updateExample();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows the current number and binds the step and digit-count sliders. Both slider changes
     * rebuild the time patterns as well as the sample names.
     */
    private void bindNumberControls() {
        if (formatInfo == null) return;
        currentNumText.setText(String.valueOf(formatInfo.currentNum));
        resetNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.build().setTitle("确定恢复成初始编号吗？")
                        .setOkButton("确定").setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // The reset goes through the manager. The label and samples are then
                        // redrawn from formatInfo.currentNum.
                        NameFormatManager.getInstance().resetCurrentNum();
                        currentNumText.setText(String.valueOf(formatInfo.currentNum));
                        updateTimeFormats();
                        updateExample();
                        baseDialog.dismiss();
                        return true;
                    }
                }).setCancelButton("取消").show();
            }
        });

        // The step is set up with the bounds 1 and 10 passed in. updateExample multiplies it by 1,
        // 2 and 3 to space the sample numbers.
        stepSeekLayout.setup(getActivity().getResources().getString(R.string.i), formatInfo.stepNum, 1, 10);
        stepSeekLayout.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(int value, int minValue, int maxValue, boolean enable) {
                formatInfo.stepNum = value;
                updateTimeFormats();
                updateExample();
            }
        });


        // The digit count is set up with the bounds 1 and 8. It becomes the zero-pad width of the
        // sample numbers.
        countSeekLayout.setup(getActivity().getResources().getString(R.string.h), formatInfo.countNum, 1, 8);
        countSeekLayout.setOnDataChangeListener(new InputSeekLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(int value, int minValue, int maxValue, boolean enable) {
                formatInfo.countNum = value;
                updateTimeFormats();
                updateExample();
            }
        });
    }

    /**
     * Both buttons are set explicitly from the single boolean, so exactly one starts checked.
     */
    private void bindEditTypeControls() {
        if (formatInfo == null) return;
        showEditTypeButton.setChecked(formatInfo.isShowEditType);
        hideEditTypeButton.setChecked(!formatInfo.isShowEditType);
        editTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkGroupId) {
                if (showEditTypeButton.getId() == checkGroupId) {
                    formatInfo.isShowEditType = true;
                } else if (hideEditTypeButton.getId() == checkGroupId) {
                    formatInfo.isShowEditType = false;
                }
                updateExample();

            }
        });
    }

    /**
     * Builds three sample file names from formatInfo and writes them to the example TextViews. If
     * setupPreview created the preview view, the whole formatInfo is passed to it as well. It
     * returns without doing anything until formatInfo has been loaded.
     */
    private void updateExample() {

        if (formatInfo == null) return;

        if (previewView != null) {
            previewView.setFormatInfo(formatInfo);
        }

        // The prefix text comes from the manager, so it may hold more than the raw prefix field.
        String prefix = NameFormatManager.getInstance().buildPrefix(formatInfo);

        // Samples are currentNum, +step and +2·step. The wrap check looks one step further: with
        // currentNum 78 and step 1, 78+3=81 exceeds 80, so the samples become 1, 2, 3. With
        // currentNum 5 and step 2 they stay 5, 7, 9.
        int num_1 = formatInfo.currentNum;
        int num_2 = num_1 + formatInfo.stepNum * 1;
        int num_3 = num_1 + formatInfo.stepNum * 2;

        // examples restart from 1 once the numbering would go past 80
        if (num_1 + formatInfo.stepNum * 3 > 80) {
            num_1 = 1;
            num_2 = num_1 + formatInfo.stepNum * 1;
            num_3 = num_1 + formatInfo.stepNum * 2;
        }

        // The width comes from countNum: countNum 3 turns 7 into "007", while 1234 keeps all four
        // digits because %0Nd pads and never truncates.
        String numberExample1 = String.format("%0" + formatInfo.countNum + "d", num_1);
        String numberExample2 = String.format("%0" + formatInfo.countNum + "d", num_2);
        String numberExample3 = String.format("%0" + formatInfo.countNum + "d", num_3);

        String showValue1 = prefix;
        String showValue2 = prefix;
        String showValue3 = prefix;
        // When isShowNum() is false, all three samples are the bare prefix, with no separator or
        // number.
        if (formatInfo.isShowNum()) {
            showValue1 = prefix + formatInfo.split + numberExample1;
            showValue2 = prefix + formatInfo.split + numberExample2;
            showValue3 = prefix + formatInfo.split + numberExample3;
        }

        String exp1;
        String exp2;
        String exp3;
        // With prefix P, separator "_" and number 001, this gives "P_001_g_video.mp4", and without
        // the edit type it gives "P_001.mp4". Only the label before .mp4 differs between the three
        // samples.
        if (formatInfo.isShowEditType) {
            exp1 = showValue1 + formatInfo.split + "g" + formatInfo.split + "video.mp4";
            exp2 = showValue2 + formatInfo.split + "g" + formatInfo.split + "gif.mp4";
            exp3 = showValue3 + formatInfo.split + "g" + formatInfo.split + "audio.mp4";
        } else {
            exp1 = showValue1 + ".mp4";
            exp2 = showValue2 + ".mp4";
            exp3 = showValue3 + ".mp4";
        }
        Logger.info("NameFormatPart", "updateExample exp1" + exp1 + " info:" + formatInfo.toString());
        // findViewById returns null when the layout lacks the id, so each TextView is checked
        // before use.
        if (exampleText1 != null) {
            exampleText1.setText(exp1);
        }

        if (exampleText2 != null) {
            exampleText2.setText(exp2);
        }

        if (exampleText3 != null) {
            exampleText3.setText(exp3);
        }
    }

    /**
     * Syncs the default/custom radio pair and the prefix EditText with formatInfo. It then
     * installs the listener that switches between the two modes.
     */
    private void bindPrefixControls() {
        if (formatInfo == null) return;
        defaultPrefixButton.setChecked(!formatInfo.isCustomPrefix);
        customPrefixButton.setChecked(formatInfo.isCustomPrefix);
        // The watcher is detached first so the setText calls below cannot flip isCustomPrefix to
        // true while loading.
        prefixEdit.removeTextChangedListener(prefixWatcher);
        prefixEdit.setVisibility(View.GONE);
        // The text is filled even while hidden, because switching to custom later reads the prefix
        // back from this EditText.
        prefixEdit.setText(formatInfo.prefix);
        if (formatInfo.isCustomPrefix) {
            prefixEdit.setVisibility(View.VISIBLE);
            prefixEdit.setFocusable(true);
            prefixEdit.setText(formatInfo.prefix);
            prefixEdit.addTextChangedListener(prefixWatcher);
        }
        prefixGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkGroupId) {
                // The watcher is removed on every switch. It is re-added only in the custom
                // branch, so it is never attached twice.
                prefixEdit.removeTextChangedListener(prefixWatcher);
                if (defaultPrefixButton.getId() == checkGroupId) {
                    // The default prefix is whatever AppConfig.getRegion() returns at the moment
                    // of switching.
                    formatInfo.prefix = AppConfig.getRegion();
                    formatInfo.isCustomPrefix = false;
                    prefixEdit.setVisibility(View.GONE);
                } else if (customPrefixButton.getId() == checkGroupId) {
                    formatInfo.prefix = String.valueOf(prefixEdit.getText());
                    formatInfo.isCustomPrefix = true;
                    prefixEdit.addTextChangedListener(prefixWatcher);
                    prefixEdit.setVisibility(View.VISIBLE);
                    prefixEdit.setFocusable(true);
                }
                updateExample();

            }
        });
    }

    /**
     * A button is checked only when its text equals formatInfo.split. If no label matches, none is
     * checked.
     */
    private void bindSplitControls() {
        if (formatInfo == null) return;
        for (int i = 0; i < splitButtons.size(); i++) {
            String item = (String) splitButtons.get(i).getText();
            splitButtons.get(i).setChecked(formatInfo.split.equals(item));
        }
        splitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < splitButtons.size(); i++) {
                    if (checkedId == splitButtons.get(i).getId()) {
                        formatInfo.split = (String) splitButtons.get(i).getText();
                    }
                }
                // The separator is an input to TimeFormats.buildPattern, so the time patterns must
                // be rebuilt before the samples.
                updateTimeFormats();
                updateExample();
            }
        });
    }

    /**
     * Builds the eight patterns for the current separator, millisecond flag and unique tag. It
     * stores the one at timeFormatIndex, so that index must lie in 0..7. Each button is then
     * labelled with the pattern's display name and an example value on a second line.
     */
    private void updateTimeFormats() {
        if (formatInfo == null) return;

        ArrayList<String> formats = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            formats.add(TimeFormats.buildPattern(i, formatInfo.split, formatInfo.isShowSSS(), formatInfo.uniqeTag));
        }

        formatInfo.timeFormat = formats.get(formatInfo.timeFormatIndex);
        for (int i = 0; i < timeFormatButtons.size(); i++) {
            String format = formats.get(i);
            String previewName = TimeFormats.getDisplayName(format, formatInfo.split, formatInfo.isShowSSS());

            String exampleValue = TimeFormats.getExampleValue(format, formatInfo.split, formatInfo.isShowSSS());
            String displayValue = previewName + "\n" + exampleValue;
            timeFormatButtons.get(i).setText(displayValue);
            // A button is checked by comparing pattern strings, not by index, so any button whose
            // pattern equals the selected one ends up checked.
            timeFormatButtons.get(i).setChecked(format.equals(formatInfo.timeFormat));
        }

        // Each call replaces the previous group listener rather than adding another.
        timeFormatGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                for (int i = 0; i < timeFormatButtons.size(); i++) {
                    if (checkedId == timeFormatButtons.get(i).getId()) {
                        formatInfo.timeFormatIndex = i;
                        // This rebuilds the same pattern the list above holds for index i, so the
                        // stored pattern stays in line with timeFormatIndex.
                        formatInfo.timeFormat = TimeFormats.buildPattern(i, formatInfo.split, formatInfo.isShowSSS(), formatInfo.uniqeTag);
                    }
                }
                updateExample();
            }
        });

    }

    /**
     * Rebinds every control from the current formatInfo. Time patterns are rebuilt before the
     * sample names, and updateExample runs last so the samples reflect every field.
     */
    private void refreshAll() {
        bindPrefixControls();
        updateTimeFormats();
        bindSplitControls();
        bindNumberControls();
        bindEditTypeControls();
        bindUniqueTagControls();
        updateExample();
    }

    /**
     * Checks the button whose tag equals uniqeTag. A change rebuilds the time patterns, because
     * the tag is passed into buildPattern.
     */
    private void bindUniqueTagControls() {
        if (formatInfo == null) return;
        for (int i = 0; i < uniqueTagButtons.size(); i++) {
            String item = (String) uniqueTagButtons.get(i).getTag();
            uniqueTagButtons.get(i).setChecked(formatInfo.uniqeTag.equals(item));
        }

        uniqueTagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < uniqueTagButtons.size(); i++) {
                    if (checkedId == uniqueTagButtons.get(i).getId()) {
                        formatInfo.uniqeTag = (String) uniqueTagButtons.get(i).getTag();
                    }
                }
                updateTimeFormats();
                updateExample();
            }
        });
    }

    /**
     * Runs only when R.id.x is a LinearLayout. It puts a NameFormatPreviewView at the top of that
     * container with margins of 16 raw pixels. The three example TextViews are restyled and
     * hidden, yet updateExample still writes text into them.
     */
    private void setupPreview(View view) {
        View includePreview = view.findViewById(R.id.x);
        if (!(includePreview instanceof LinearLayout)) {
            return;
        }

        LinearLayout container = (LinearLayout) includePreview;
        previewView = new NameFormatPreviewView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 16, 0, 16);
        previewView.setLayoutParams(params);
        container.addView(previewView, 0);

        if (exampleText1 != null) {
            exampleText1.setTextSize(12);
            exampleText1.setTextColor(Color.GRAY);
            exampleText1.setVisibility(View.GONE);
        }
        if (exampleText2 != null) {
            exampleText2.setTextSize(12);
            exampleText2.setTextColor(Color.GRAY);
            exampleText2.setVisibility(View.GONE);
        }
        if (exampleText3 != null) {
            exampleText3.setTextSize(12);
            exampleText3.setTextColor(Color.GRAY);
            exampleText3.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh NameFormatInfo is saved at once, before the controls are rebound to it.
     */
    private void resetFormat() {
        formatInfo = new NameFormatInfo();
        NameFormatManager.getInstance().saveData(formatInfo);
        refreshAll();
        PopTip.show(R.string.e);
    }

    /**
     * The object taken from the manager is edited in place by every listener. It is not saved
     * until the final action event or a reset.
     */
    private void loadFormat() {
        formatInfo = NameFormatManager.getInstance().getData();

        refreshAll();
    }

    @Override
    public void onEvent2(String s, Object o) {
        super.onEvent2(s, o);
        // This is the only save path for ordinary edits. It stores the in-memory formatInfo as it
        // stands.
        if (s == "ACTION_EXCUTE_FINAL") {
            NameFormatManager.getInstance().saveData(formatInfo);
            PopTip.show(R.string.g);
        }
    }

    /**
     * The order matters: views and button lists are filled first, and setupPreview runs before
     * loadFormat so the first updateExample already reaches the preview view.
     */
    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);

        exampleText1 = view.findViewById(R.id.A);
        exampleText2 = view.findViewById(R.id.B);
        exampleText3 = view.findViewById(R.id.C);

        prefixGroup = view.findViewById(R.id.G);
        defaultPrefixButton = view.findViewById(R.id.E);
        customPrefixButton = view.findViewById(R.id.F);
        prefixEdit = view.findViewById(R.id.p);

        timeFormatGroup = view.findViewById(R.id.j0);
        timeFormatRadio1 = view.findViewById(R.id.b0);
        timeFormatRadio2 = view.findViewById(R.id.c0);
        timeFormatRadio3 = view.findViewById(R.id.d0);
        timeFormatRadio4 = view.findViewById(R.id.e0);
        timeFormatRadio5 = view.findViewById(R.id.f0);
        timeFormatRadio6 = view.findViewById(R.id.g0);
        timeFormatRadio7 = view.findViewById(R.id.h0);
        timeFormatRadio8 = view.findViewById(R.id.i0);

        // This order sets each button's time format index, so it has to match the order of the
        // radio buttons in the layout.
        timeFormatButtons.add(timeFormatRadio1);
        timeFormatButtons.add(timeFormatRadio2);
        timeFormatButtons.add(timeFormatRadio3);
        timeFormatButtons.add(timeFormatRadio4);
        timeFormatButtons.add(timeFormatRadio5);
        timeFormatButtons.add(timeFormatRadio6);
        timeFormatButtons.add(timeFormatRadio7);
        timeFormatButtons.add(timeFormatRadio8);

        splitGroup = view.findViewById(R.id.V);
        splitButton1 = view.findViewById(R.id.P);
        splitButton2 = view.findViewById(R.id.Q);
        splitButton3 = view.findViewById(R.id.R);
        splitButton4 = view.findViewById(R.id.S);
        splitButton5 = view.findViewById(R.id.T);
        splitButton6 = view.findViewById(R.id.U);

        splitButtons.add(splitButton1);
        splitButtons.add(splitButton2);
        splitButtons.add(splitButton3);
        splitButtons.add(splitButton4);
        splitButtons.add(splitButton5);
        splitButtons.add(splitButton6);

        uniqueTagGroup = view.findViewById(R.id.o0);
        uniqueTagOne = view.findViewById(R.id.l0);
        uniqueTagTwo = view.findViewById(R.id.m0);
        uniqueTagThree = view.findViewById(R.id.n0);

        uniqueTagButtons.add(uniqueTagOne);
        uniqueTagButtons.add(uniqueTagTwo);
        uniqueTagButtons.add(uniqueTagThree);

        currentNumText = view.findViewById(R.id.o);
        resetNumButton = view.findViewById(R.id.N);

        stepSeekLayout = view.findViewById(R.id.Y);
        countSeekLayout = view.findViewById(R.id.n);

        editTypeGroup = view.findViewById(R.id.v);
        showEditTypeButton = view.findViewById(R.id.t);
        hideEditTypeButton = view.findViewById(R.id.u);

        resetButton = view.findViewById(R.id.g);
        // Reset asks for confirmation. Only the OK button calls resetFormat, which overwrites the
        // saved format with defaults.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MessageDialog.build().setTitle("确定恢复默认吗？")
                        .setOkButton("确定").setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        resetFormat();
                        baseDialog.dismiss();
                        return true;
                    }
                }).setCancelButton("取消").show();
            }
        });

        setupPreview(view);

        loadFormat();
    }
}
