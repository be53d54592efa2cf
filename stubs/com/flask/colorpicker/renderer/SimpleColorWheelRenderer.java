// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): wheel of equal dots.
package com.flask.colorpicker.renderer;

public class SimpleColorWheelRenderer extends AbsColorWheelRenderer {
    @Override
    protected float dotRadius(int ring, int density, float spacing) {
        return spacing * 0.45f;
    }
}
