/*
 * Maps a wheel type to a new renderer for ColorPickerView: CIRCLE gets the simple renderer and
 * FLOWER gets the flower renderer.
 */
package colorpicker;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.renderer.FlowerColorWheelRenderer;
import com.flask.colorpicker.renderer.SimpleColorWheelRenderer;

public class WheelRendererFactory {
    public static ColorWheelRenderer createRenderer(ColorPickerView.WHEEL_TYPE type) {
        switch (type) {
            case CIRCLE: return new SimpleColorWheelRenderer();
            case FLOWER: return new FlowerColorWheelRenderer();
        }
        // Any other wheel type falls through the switch and ends here.
        throw new IllegalArgumentException("wrong WHEEL_TYPE");
    }
}
