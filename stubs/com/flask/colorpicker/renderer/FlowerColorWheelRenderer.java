// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): wheel whose dots grow toward the rim.
package com.flask.colorpicker.renderer;

public class FlowerColorWheelRenderer extends AbsColorWheelRenderer {
    @Override
    protected float dotRadius(int ring, int density, float spacing) {
        return spacing * (0.3f + 0.35f * ring / (float) (density - 1));
    }
}
