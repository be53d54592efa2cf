// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): one dot of the wheel, its place and hue/saturation.
package com.flask.colorpicker;

import android.graphics.Color;

public class ColorCircle {
    public final float x;
    public final float y;
    public final float radius;
    public final float[] hsv;

    public ColorCircle(float x, float y, float radius, float[] hsv) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.hsv = hsv;
    }

    public int getColor(float lightness) {
        return Color.HSVToColor(new float[]{hsv[0], hsv[1], lightness});
    }
}
