// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): called when a colour is picked (finger lifted).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
