package colorpicker;

import com.flask.colorpicker.ColorPickerView;

public class WheelRendererFactory {
    /**
     * Only CIRCLE and FLOWER are mapped; any other constant reaches the throw. A null type makes
     * the enum switch throw NullPointerException.
     */
    public static renderer.WheelRenderer createRenderer(ColorPickerView.WHEEL_TYPE type) {
        switch (type) {
            case CIRCLE: return new renderer.CircleWheelRenderer();
            case FLOWER: return new renderer.FlowerWheelRenderer();
        }
        throw new IllegalArgumentException("wrong WHEEL_TYPE");
    }
}
