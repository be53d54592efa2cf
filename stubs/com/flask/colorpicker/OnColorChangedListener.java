// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): called while the picked colour changes.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
