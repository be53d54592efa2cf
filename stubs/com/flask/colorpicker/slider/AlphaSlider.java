// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): the transparency bar under the wheel.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

public class AlphaSlider extends AbsCustomSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected int barColorAt(float f) {
        return (Math.round(f * 255) << 24) | (color & 0x00FFFFFF);
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) colorPicker.setAlphaValue(value);
    }
}
