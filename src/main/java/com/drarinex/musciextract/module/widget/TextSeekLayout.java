/*
 * Presents a labelled single-thumb slider with an optional checkbox that enables or disables it.
 * Moving the thumb stores the raw integer value and shows it multiplied by a scale factor.
 * Toggling the checkbox greys the labels, disables the slider and re-sends the current value.
 * Either change reports value, range and enabled flag to one listener, while setup sets the range,
 * initial value and title.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.zalvetra.R;

import io.apptik.widget.MultiSlider;

public class TextSeekLayout extends LinearLayout implements MultiSlider.OnThumbValueChangeListener{
    private MultiSlider slider;
    private TextView title, valueText;
    private CheckBox checkBox;
    private ValueChangeListener listener;
    private int value, minValue, maxValue;
    private Context context;
    private float scale = 1.0f;

    /**
     * Starts true and changes only through setEnable, which the checkbox calls on each toggle.
     */
    private boolean enabled = true;

    public TextSeekLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSeekLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface ValueChangeListener{
        void onValueChanged(int value, int min, int max, boolean enable);
    }

    private void init(Context context){
        inflate(context, R.layout.widget_text_seek_layout, this);
        this.context = context;
        checkBox = findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEnable(isChecked);
            }
        });
        slider = (MultiSlider) findViewById(R.id.seekbar);
        slider.setOnThumbValueChangeListener(this);
        title = findViewById(R.id.desc);
        valueText = findViewById(androidx.loader.R.id.text);
    }

    /**
     * Returns the raw slider value, not the scaled number shown in the label.
     */
    public int getData(){
        return value;
    }

    public boolean getEnable(){
        return enabled;
    }

    private void updateValue(int value){
        this.value = value;
        // Only the label is scaled, so value 3 with scale 2.0 shows "6.0" while the listener and
        // getData still see 3.
        valueText.setText(String.valueOf(this.value * scale));
        if(listener != null)
            listener.onValueChanged(this.value, minValue, maxValue,enabled);
    }

    public void setCheckBox(boolean isVisible){
        if(checkBox != null)
            checkBox.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setEnable(boolean enable){
        this.enabled = enable;
        slider.setEnabled(enable);
        valueText.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        title.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        // The listener also hears enable changes, with the value unchanged, so both can be handled
        // in one callback.
        if(listener != null)
            listener.onValueChanged(value, minValue, maxValue, this.enabled);
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        updateValue(value);
    }

    public void setOnDataChangeListener(ValueChangeListener listener){
        this.listener = listener;
    }

    public void setup(String title, int value, int min, int max, float scale){
        // Bad input is clamped rather than rejected, so min 10, max 5 and value 7 become min 5,
        // max 5 and value 5.
        if(min > max)
            min = max;
        if(value < min)
            value = min;
        if(value > max)
            value = max;
        this.value = value;
        this.minValue = min;
        this.maxValue = max;
        this.scale = scale;
        slider.setMin(min);
        slider.setMax(maxValue);
        // Thumb 0 is the only thumb this class sets.
        slider.getThumb(0).setValue(value);
        this.title.setText(title);
    }

}
