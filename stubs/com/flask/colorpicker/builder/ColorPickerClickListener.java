// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): the dialog's positive-button callback with the picked colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
