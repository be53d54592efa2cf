/*
 * Binds a slider and a text field to one integer kept within [min, max], with a checkbox that
 * enables or disables both. The text field parses its text, clamps it and moves the slider thumb.
 * Slider movements arrive in onValueChanged, and from there updateValue rewrites the text and
 * notifies the listener. setup must run before setValue or typing, since min and max both start at
 * 0. Enabling or disabling also notifies the listener with the current value and bounds.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;

import io.apptik.widget.MultiSlider;

public class InputSeekLayout extends LinearLayout implements MultiSlider.OnThumbValueChangeListener {
    private Context context;
    private CheckBox checkBox;
    private TextView descView;
    private MultiSlider slider;
    private EditText inputEdit;
    /**
     * Every setter keeps value within [min, max]; both bounds are 0 until setup runs.
     */
    private int value;
    private int max;
    private int min;
    private boolean enable = true;
    private OnDataChangeListener dataChangeListener;

    public interface OnDataChangeListener {
        void onDataChanged(int value, int minValue, int maxValue, boolean enable);
    }

    public InputSeekLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputSeekLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_input_seek_layout, this);
        this.context = context;
        checkBox = (CheckBox) findViewById(androidx.appcompat.R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setEnable(b);
            }
        });
        slider = (MultiSlider) findViewById(R.id.seekbar);
        slider.setOnThumbValueChangeListener(this);
        descView = (TextView) findViewById(R.id.desc);
        inputEdit = (EditText) findViewById(R.id.input);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString().trim();
                    // Falls back to min when parsing fails; for example, an empty field makes
                    // Integer.valueOf throw, so clearing the text moves the thumb to min.
                    int value = min;
                    try {
                        value = Integer.valueOf(text);
                    } catch (Exception e) {
                    } finally {
                        // Clamping runs in finally so that both parsed and fallback values are
                        // bounded; with min 0 and max 100, typing 250 stores 100.
                        if (value < min) {
                            value = min;
                        }
                        if (value > max) {
                            value = max;
                        }
                        // The listener is not called here directly; it hears of the change only
                        // through onValueChanged.
                        slider.getThumb(0).setValue(value);
                        InputSeekLayout.this.value = value;
                    }
                }
            }
        });
    }

    private void updateValue(int v) {
        value = v;
        // The text is rewritten only when it differs, so a value that came from the text field
        // does not overwrite itself and loop; after typing 250 with max 100, a slider report of
        // 100 changes the text to 100.
        if (!inputEdit.getText().toString().equals(String.valueOf(v))) {
            inputEdit.setText(String.valueOf(v));
        }
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(value, min, max, enable);
        }
    }

    /**
     * MultiSlider.OnThumbValueChangeListener implementation
     */
    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        updateValue(value);
    }

    public void setup(String desc, int value, int minValue, int maxValue) {
        // An inverted range collapses to the upper bound: setup(d, 50, 10, 5) gives min 5, max 5
        // and value 5.
        if (minValue > maxValue)
            minValue = maxValue;
        if (value < minValue)
            value = minValue;
        if (value > maxValue)
            value = maxValue;
        this.value = value;
        min = minValue;
        max = maxValue;
        slider.setMin(min);
        slider.setMax(max);
        // setup does not call the listener itself and leaves enable and the checkbox as they were;
        // setupWithEnable adds the enable step.
        slider.getThumb(0).setValue(this.value);
        descView.setText(desc);
    }

    public int getData() {
        return value;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setupWithEnable(String desc, int value, int min, int max, boolean enable) {
        setup(desc, value, min, max);
        setEnable(enable);
    }

    public void setValue(int value) {
        // Clamps against the bounds from the last setup, so with no setup every value becomes 0.
        if (value < min) {
            value = min;
        }
        if (value > max) {
            value = max;
        }
        this.value = value;
        // As on the text path, this only moves the thumb and does not notify the listener
        // directly.
        slider.getThumb(0).setValue(this.value);
    }

    public void setCheckBox(boolean b) {
        if (checkBox != null) {
            checkBox.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setEnable(boolean b) {
        this.enable = b;
        // When disabled, neither the slider nor the field takes input; value is kept.
        slider.setEnabled(b);
        inputEdit.setEnabled(b);
        inputEdit.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        descView.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        // Fires on every call, even when b matches the previous flag.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(value, min, max, enable);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }
}
