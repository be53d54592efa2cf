/*
 * Shows a label and a color swatch that the user changes through a wheel picker dialog, with a
 * checkbox that toggles the row. setup or setupWithAlpha must run first, because it fills the
 * label, the dialog's starting color and the stored ColorInfo. A tap on the swatch opens the
 * dialog only while the row is enabled. Pressing OK hands a new ColorInfo to applyPickedColor, and
 * both that method and setEnable pass the stored ColorInfo and flag to the registered listener.
 * Disabled rows paint the label and swatch gray but keep the stored color.
 */
package com.drarinex.musciextract.module.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.drarinex.musciextract.R;

import app.fade.ColorInfo;
import color.ColorUtils2;
import colorpicker.ColorPickerDialogBuilder;

/**
 * Row with an optional checkbox, a label and a color swatch; tapping the swatch opens a picker
 * dialog while the row is enabled. Every change reaches OnDataChangeListener together with the
 * current enable flag.
 */
public class InputColorPickerLayout extends LinearLayout {
    /**
     * Kept from init for resource lookups and for building the picker dialog.
     */
    private Context context;
    private CheckBox checkBox;
    private TextView descView;
    private View colorView;
    /**
     * Starting color of the picker; only setupWithAlpha assigns it, so a pick changes data but not
     * this field.
     */
    private int color;
    /**
     * Value returned by getData; setup and each pick replace the object rather than changing its
     * fields.
     */
    private ColorInfo data = new ColorInfo();
    private boolean enable = true;
    /**
     * Whether the dialog shows an alpha slider; setup passes false.
     */
    private boolean alphaEnabled = false;
    private OnDataChangeListener dataChangeListener;

    public interface OnDataChangeListener {
        void onDataChanged(ColorInfo data, boolean enable);
    }

    public InputColorPickerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputColorPickerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void showColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.create(context);
        // The dialog title is the row's own label text.
        builder.setTitle(descView.getText().toString());
        builder.setInitialColor(color);
        builder.setWheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.setAlphaSliderEnabled(alphaEnabled);
        builder.setDensity(12);
        builder.setColorChangeListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Live changes inside the dialog are only logged; nothing is stored until OK is
                // pressed.
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
            }
        });
        builder.setColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] integers) {
                // A fresh ColorInfo is built for each pick, so a reference obtained earlier from
                // getData keeps the old values.
                ColorInfo data = new ColorInfo();
                data.colorInt = selectedColor;
                data.alpha = ColorUtils2.alphaFraction(selectedColor);
                // Hex form of the picked color with its first character dropped, in lower case.
                data.colorStr = ColorUtils2.toHexString(selectedColor, false).substring(1).toLowerCase();
                applyPickedColor(data);
            }
        });
        // Cancel closes the dialog and leaves data and the swatch as they were.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setColorEditEnabled(true);
        builder.setColorEditTextColor(ContextCompat.getColor(context, R.color.app_text_color));
        builder.build().show();
    }

    private void init(Context context) {
        // The layout must be inflated into this view before the findViewById calls below, which
        // look up its children.
        inflate(context, R.layout.widget_input_color_picker_layout, this);
        this.context = context;
        checkBox = (CheckBox) findViewById(androidx.appcompat.R.id.checkbox);
        // Toggling the box goes through setEnable, so the listener hears of every change the user
        // makes to the flag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setEnable(b);
            }
        });
        descView = (TextView) findViewById(R.id.desc);
        colorView = findViewById(R.id.color);
        colorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled row ignores taps, so no pick can be made while disabled.
                if (enable) {
                    showColorPicker();
                }
            }
        });
    }

    private void applyPickedColor(ColorInfo data) {
        this.data = data;
        // The swatch is painted without checking enable; this method is reached only from the
        // dialog, which opens only while enabled.
        colorView.setBackgroundColor(data.colorInt);
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(this.data, this.enable);
        }
    }

    public void setup(String desc, int color, boolean enable) {
        setupWithAlpha(desc, color, enable, false);
    }

    public void setupWithAlpha(String desc, int color, boolean enable, boolean alphaEnabled) {
        descView.setText(desc);
        this.color = color;
        // data is rebuilt from color, so getData returns this new ColorInfo rather than one from
        // an earlier pick.
        data = new ColorInfo(color);
        this.enable = enable;
        this.alphaEnabled = alphaEnabled;
        descView.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        colorView.setBackgroundColor(enable ? data.colorInt : Color.GRAY);
        // CompoundButton fires its checked listener only when the state actually changes, so setup
        // reaches setEnable and the data listener only when enable differs from the box's previous
        // state.
        checkBox.setChecked(enable);
    }

    public ColorInfo getData() {
        return data;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean b) {
        this.enable = b;
        descView.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        // Gray is only drawn; data.colorInt is kept, so enabling the row again shows the real
        // color.
        colorView.setBackgroundColor(enable ? data.colorInt : Color.GRAY);
        // Fires even when b equals the previous flag.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(this.data, this.enable);
        }
    }

    /**
     * Hiding the box leaves the enable flag unchanged; setEnable can still change it.
     */
    public void setIsShowCheckBox(boolean visible) {
        if (checkBox != null) {
            checkBox.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }
}
