package com.drarinex.musicextract.module.widget;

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
import com.flask.colorpicker.c_2;
import com.flask.colorpicker.d_2;
import com.flask.colorpicker.i;
import com.flask.colorpicker.j.a_2;
import com.flask.colorpicker.j.b_2;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.feature.edit.param.data.color.ColorData;

/**
 * Row with an optional checkbox, a label and a color swatch; tapping the swatch opens a picker
 * dialog while the row is enabled. Every change reaches DataChangeListener together with the
 * current enable flag.
 */
public class InputColorPickerLayout extends LinearLayout {
    private Context context;
    private CheckBox checkBox;
    private TextView descView;
    private View colorView;
    private int color;
    /**
     * Default value until setup or setupWithAlpha replaces it; getData returns this instance.
     */
    private ColorData data = new ColorData();
    private boolean enable = true;
    private boolean alphaEnabled = false;
    private DataChangeListener dataChangeListener;

    public interface DataChangeListener {
        void onDataChanged(ColorData data, boolean enable);
    }

    public InputColorPickerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputColorPickerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The dialog starts from the color given to setup and is titled with the current description
     * text.
     */
    private void showColorPicker() {
        b_2 builder = b_2.v(context);
        builder.q(descView.getText().toString());
        builder.h(color);
        builder.u(ColorPickerView.c_2.FLOWER);
        builder.r(alphaEnabled);
        builder.d(12);
        builder.n(new c_2() {
            @Override
            public void a(int color) {
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
            }
        });
        builder.o(new d_2() {
            @Override
            public void a(int selectedColor) {

            }
        });
        builder.p(context.getResources().getString(R.string.ok), new a_2() {
            @Override
            public void a(DialogInterface dialogInterface, int selectedColor, Integer[] integers) {
                // A fresh ColorData is built for each pick, so a reference obtained earlier from
                // getData keeps the old values.
                ColorData data = new ColorData();
                data.color = selectedColor;
                data.alpha = i.d(selectedColor);
                // Drops the first character of the formatted string and lowercases the rest.
                data.hex = i.e(selectedColor, false).substring(1).toLowerCase();
                applyPickedColor(data);
            }
        });
        builder.m(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.t(true);
        builder.l(ContextCompat.getColor(context, R.color.app_text_color));
        builder.c().show();
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_input_color_picker_layout, this);
        this.context = context;
        checkBox = (CheckBox) findViewById(androidx.appcompat.R.id.checkbox);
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
                // Taps are ignored while disabled, so a picked color is only ever applied to an
                // enabled row.
                if (enable) {
                    showColorPicker();
                }
            }
        });
    }

    /**
     * Only replaces data and repaints the swatch; the enable flag is reported as it stands.
     */
    private void applyPickedColor(ColorData data) {
        this.data = data;
        colorView.setBackgroundColor(data.color);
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
        data = new ColorData(color);
        this.enable = enable;
        this.alphaEnabled = alphaEnabled;
        descView.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        // setChecked calls the checkbox listener only when the checked state actually changes, so
        // setEnable, with its swatch repaint and callback, runs from here only then.
        checkBox.setChecked(enable);
    }

    public ColorData getData() {
        return data;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean b) {
        this.enable = b;
        descView.setTextColor(enable ? context.getResources().getColor(R.color.app_text_color) : Color.GRAY);
        // A disabled row shows gray but keeps data, so re-enabling restores the picked color.
        colorView.setBackgroundColor(enable ? data.color : Color.GRAY);
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(this.data, this.enable);
        }
    }

    public void setIsShowCheckBox(boolean visible) {
        if (checkBox != null) {
            checkBox.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }
}
