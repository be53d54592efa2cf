// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): draws the colour wheel as dots.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;

import com.flask.colorpicker.ColorCircle;

import java.util.List;

public interface ColorWheelRenderer {
    /** Draws density rings of dots around (cx, cy) and adds each dot to circles. */
    void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, float alpha, List<ColorCircle> circles);
}
